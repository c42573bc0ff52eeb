/*
 * Checks what each display mode draws for the same three effects: Speed II for 30 s, Poison for 10
 * s and infinite Glowing, all applied once and ticked 20 times. Each test sets the mode it needs
 * on the shared game, so the tests do not depend on each other's order.
 */
package com.calderel.potionhud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calderel.potionhud.PotionHudConfig.DisplayMode;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class VanillaEffectOverlayTest {

    @BeforeAll
    static void start() {
        Game.start();
        Game.run("effect speed 30 1", "effect poison 10", "effect glowing infinite", "tick 20");
    }

    @Test
    void enhancedModeDrawsTheGridWithBars() {
        PotionHudConfig.instance.display.mode = DisplayMode.ENHANCED;
        String frame = Game.run("frame");
        // Speed sits at 405,4, Poison on the row below at 405,30, and Glowing left of it at
        // 380,30. Poison's sprite has a lower alpha byte than the others.
        assertTrue(frame.contains("sprite 405,4 18x18 #FFFFFFFF minecraft:mob_effect/speed"), frame);
        assertTrue(frame.contains("sprite 405,30 18x18 #86FFFFFF minecraft:mob_effect/poison"), frame);
        assertTrue(frame.contains("sprite 380,30 18x18 #FFFFFFFF minecraft:mob_effect/glowing"), frame);
        // The bars are 17 px wide under Speed and 16 px under Poison, the shorter bar going to the
        // effect with a smaller share of its time left.
        assertTrue(frame.contains("fill 405,21 17x1 #E033EBFF"), frame);
        assertTrue(frame.contains("fill 405,47 16x1 #E087A363"), frame);
    }

    @Test
    void vanillaModeLeavesVanillasOwnIcons() {
        PotionHudConfig.instance.display.mode = DisplayMode.VANILLA;
        String frame = Game.run("frame");
        // Poison's sprite is drawn without the tint it gets in enhanced mode, and no bars are
        // filled.
        assertTrue(frame.contains("sprite 405,30 18x18 #FFFFFFFF minecraft:mob_effect/poison"), frame);
        assertFalse(frame.contains("fill"), frame);
    }

    @Test
    void hiddenModeDrawsNothing() {
        PotionHudConfig.instance.display.mode = DisplayMode.HIDDEN;
        assertEquals("", Game.run("frame"));
    }
}
