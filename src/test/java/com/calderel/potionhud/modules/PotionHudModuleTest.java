/*
 * Exercises the potion module inside the host: where the host draws the custom list and how it
 * outlines text, how the editor drags, scales, ungroups, regroups and resets the module, and what
 * the settings tabs show. Every test starts from fresh default settings with animation off, no
 * screen open and no active effects, so positions and colours in frames stay the same from run to
 * run.
 */
package com.calderel.potionhud.modules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calderel.potionhud.Game;
import com.calderel.potionhud.PotionHudConfig;
import com.calderel.potionhud.PotionHudConfig.DisplayMode;
import com.calderel.simplecps.SimpleCPSConfig;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The module as the host draws it and as its editor moves and changes it. */
class PotionHudModuleTest {

    /**
     * Taken from the fresh config before each test, so assignments through these fields change the
     * live settings.
     */
    private PotionHudConfig.ListSettings list;
    private PotionHudConfig.DisplaySettings display;

    @BeforeAll
    static void start() {
        Game.start();
    }

    @BeforeEach
    void defaults() {
        PotionHudConfig.instance = new PotionHudConfig();
        list = PotionHudConfig.instance.list;
        display = PotionHudConfig.instance.display;
        list.animate = false;
        Minecraft.getInstance().gui.setScreen(null);
        Game.run("clear", "tick");
    }

    /**
     * Presses the editor key and ticks so the editor is open, then runs the given commands and
     * returns only what they printed.
     */
    private static String openEditor(String... commands) {
        Game.run("press key.simplecps.editor", "tick");
        return Game.run(commands);
    }

    @Test
    void customListIsDrawnOnceWhereTheHostPlacesItOutlinedTheHostsWay() {
        display.mode = DisplayMode.CUSTOM;
        list.anchor = PotionHudConfig.Anchor.TOP_LEFT;
        list.xOffset = 10;
        list.yOffset = 20;
        String frame = Game.run("effect speed 30 1", "tick", "frame");
        // Host position 15,25; the label sits 19 right and 3 down in the list.
        String label = "text 34,28 48x9 #FFFFFFFF \"Speed II\" shadow font=simplecps:hud";
        // Finding the label at the same first and last index proves it was drawn exactly once in
        // the frame.
        assertEquals(frame.indexOf(label), frame.lastIndexOf(label), frame);
        assertTrue(frame.contains(label), frame);

        // With the host's outline on, a black copy of the label at 33,27 is drawn under the normal
        // one and the shadow flag disappears. The setting is switched back off before the asserts,
        // because the per-test reset does not cover the host's config.
        SimpleCPSConfig.instance.textOutline = true;
        frame = Game.run("frame");
        SimpleCPSConfig.instance.textOutline = false;
        assertTrue(frame.contains("text 33,27 48x9 #FF000000 \"Speed II\" font=simplecps:hud"), frame);
        assertTrue(frame.contains("text 34,28 48x9 #FFFFFFFF \"Speed II\" font=simplecps:hud"), frame);
    }

    @Test
    void editorInEnhancedModeShowsTheIconsPinnedAndIgnoresDrags() {
        Game.run("effect speed 30 1", "tick");
        // In the default ENHANCED mode the handle is pinned at 402,1 over vanilla's icons, so a
        // -30,10 drag leaves xOffset at 0.
        String moved = openEditor("drag 1 -30 10");
        assertTrue(moved.contains("1. Modder's Potion HUD at 402,1 size 24x24"), moved);
        assertEquals(0, list.xOffset);
        String frame = Game.run("frame");
        assertTrue(frame.contains("\"Minecraft's own position\""), frame);
        // Vanilla's icons are suppressed; only the preview draws the frame.
        assertEquals(frame.indexOf("effect_background"), frame.lastIndexOf("effect_background"), frame);
    }

    @Test
    void editorHandleInHiddenModeIsDraggedAndScaledAndSavedOnClose() {
        display.mode = DisplayMode.HIDDEN;
        // In HIDDEN mode the handle moves freely: the drag sets offsets -30,10, the scale becomes
        // 150, and closing the editor saves both to the host's file.
        String moved = openEditor("drag 1 -30 10", "scale 1 150", "close");
        assertEquals(-30, list.xOffset);
        assertEquals(10, list.yOffset);
        assertEquals(150, list.scale);
        // The placeholder handle: icon 16, gap 3, "Potion HUD" 60, at 1.5 scale.
        assertTrue(moved.contains("1. Modder's Potion HUD at 273,15 size 119x24 offset -30,10"), moved);
        assertTrue(Game.config("simplecps.json").contains("\"scale\": 150"));
    }

    @Test
    void ungroupMakesTwoMovableGroupsAndGroupJoinsThem() {
        display.mode = DisplayMode.CUSTOM;
        list.splitGroups = true;
        Game.run("effect speed 30", "effect poison 30", "tick");
        // With splitGroups on, entry 7 of handle 1's menu ungroups it, giving separate handles for
        // positive and negative effects.
        String menu = openEditor("frame", "menu 1", "menu 1 7", "frame", "list");
        assertTrue(menu.contains("7. Ungroup = (action)"), menu);
        assertTrue(menu.contains("2. Positive Effects at"), menu);
        assertTrue(menu.contains("3. Negative Effects at"), menu);

        // The negative group is dragged 40 down, then Group from its menu joins the two into one
        // handle and sets negativeYOffset back to 0.
        String groups = Game.run("drag 3 0 40", "menu 3", "menu 3 1");
        assertTrue(groups.contains("1. Group = (action)"), groups);
        assertEquals(1, Game.run("list").lines().count());
        assertEquals(0, list.negativeYOffset);
    }

    @Test
    void settingsShowFiveTabsAndPreviewSampleEffectsWhenNoneAreActive() {
        // With no active effects, the preview shows sample sprites for five effects, and the
        // General tab lists Direction first.
        String settings = openEditor("settings 1");
        assertTrue(settings.contains("[General]\n  1. Direction = Down"), settings);
        for (String tab : new String[] {"Icons", "List", "Timer", "Filter"}) {
            assertTrue(settings.contains("[" + tab + "]"), settings);
        }
        for (String sample : new String[] {"speed", "strength", "glowing", "poison", "wither"}) {
            assertTrue(settings.contains("minecraft:mob_effect/" + sample), settings);
        }
        Game.run("settings 1 2 3");
        assertEquals(3, list.columns);
    }

    @Test
    void resetsKeepWhatEachPromises() {
        display.mode = DisplayMode.CUSTOM;
        display.warnColor = 0x123456;
        list.textColor = 0x123456;
        list.xOffset = 40;
        list.scale = 150;
        list.splitGroups = true;
        list.negativeYOffset = 30;
        // The visuals reset restores only the colours. Mode, offset, scale and the negative
        // group's offset are kept.
        openEditor("visuals 1");
        PotionHudConfig.ListSettings kept = PotionHudConfig.instance.list;
        assertEquals(0xFFFFFF, kept.textColor);
        assertEquals(0xFF5555, PotionHudConfig.instance.display.warnColor);
        assertEquals(DisplayMode.CUSTOM, PotionHudConfig.instance.display.mode);
        assertEquals(40, kept.xOffset);
        assertEquals(150, kept.scale);
        assertEquals(30, kept.negativeYOffset);

        // The full reset then returns offsets to 0 and scale to 100 on the same list object.
        Game.run("reset 1");
        assertEquals(0, kept.xOffset);
        assertEquals(100, kept.scale);
        assertEquals(0, kept.negativeYOffset);
    }
}
