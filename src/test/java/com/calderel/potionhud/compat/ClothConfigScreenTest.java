/*
 * Drives the Cloth Config screen with launcher commands. Opening it prints the current values
 * under Display, Effect List and General. "set" changes an entry by its label, and "save" writes
 * the file and closes the screen. Each test starts from fresh default settings with no screen
 * open, so one test's values don't reach the next.
 */
package com.calderel.potionhud.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calderel.potionhud.Game;
import com.calderel.potionhud.PotionHudConfig;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ClothConfigScreenTest {

    @BeforeAll
    static void start() {
        Game.start();
    }

    @BeforeEach
    void defaults() {
        PotionHudConfig.instance = new PotionHudConfig();
        Minecraft.getInstance().gui.setScreen(null);
    }

    @Test
    void modMenusButtonOpensTheScreenAndSavingWritesTheConfigAndResetsTheList() {
        // The list has been on screen long enough for its entries to have slid in.
        PotionHudConfig.instance.display.mode = PotionHudConfig.DisplayMode.CUSTOM;
        // CUSTOM is needed only while ticking, so the list's entries get time to slide in.
        // ENHANCED is then restored so the screen shows a known mode.
        Game.run("effect speed 30 1", "tick", "wait 300");
        PotionHudConfig.instance.display.mode = PotionHudConfig.DisplayMode.ENHANCED;

        String screen = Game.run("config eympotionhud");
        assertTrue(screen.contains("[Display]\n  Enabled = true\n  Display Mode = ENHANCED"), screen);
        assertTrue(screen.contains("[Effect List]"), screen);
        assertTrue(screen.contains("[General]"), screen);

        Game.run("set Display Mode=CUSTOM", "set Scale %=150", "save");
        assertNull(Minecraft.getInstance().gui.screen());
        String file = Game.config("eympotionhud.json");
        assertTrue(file.contains("\"mode\": \"CUSTOM\"") && file.contains("\"scale\": 150"), file);
        // Reset, the entries start sliding in again: the first frame draws them transparent.
        String frame = Game.run("frame");
        assertTrue(frame.contains("text 309.5,0.5 72x13.5 #00FFFFFF \"Speed II\""), frame);
    }

    @Test
    void storedValuesShowClampedAndNullEnumsAsTheirDefault() {
        PotionHudConfig.instance.list.xOffset = 500;
        PotionHudConfig.instance.list.style = null;
        String screen = Game.run("config eympotionhud");
        // An offset of 500 is shown at the 400 limit, and a null style is shown as FULL.
        assertTrue(screen.contains("X Offset = 400"), screen);
        assertTrue(screen.contains("Style = FULL"), screen);
    }

    @Test
    void coloursAreSavedWithoutTheirAlphaByte() {
        // The field accepts an ARGB value, and the saved colour keeps only its lower 24 bits:
        // 0x80FF0000 becomes 0xFF0000.
        Game.run("config eympotionhud", "set Warning Color=#80FF0000", "save");
        assertEquals(0xFF0000, PotionHudConfig.instance.display.warnColor);
    }
}
