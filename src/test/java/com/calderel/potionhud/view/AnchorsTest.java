/*
 * Checks where Anchors places a box on a 427 by 240 GUI: a 5-pixel margin from the anchored edge,
 * with the offset added after.
 */
package com.calderel.potionhud.view;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.calderel.potionhud.PotionHudConfig.Anchor;

import org.junit.jupiter.api.Test;

class AnchorsTest {

    @Test
    void xKeepsAFivepixelGapFromTheAnchoredEdge() {
        assertEquals(15, Anchors.x(Anchor.BOTTOM_LEFT, 427, 100, 10));
        // Right edge: 427 - 100 - 5 = 322, and the offset 10 is added, not subtracted, which gives
        // 332.
        assertEquals(332, Anchors.x(Anchor.TOP_RIGHT, 427, 100, 10));
        // Center uses no margin: (427 - 100) / 2 = 163 after integer division.
        assertEquals(163, Anchors.x(Anchor.CENTER, 427, 100, 0));
        assertEquals(5, Anchors.x(null, 427, 100, 0));
    }

    @Test
    void yKeepsAFivePixelGapFromTheAnchoredEdge() {
        assertEquals(-5, Anchors.y(Anchor.TOP_RIGHT, 240, 50, -10));
        assertEquals(175, Anchors.y(Anchor.BOTTOM_LEFT, 240, 50, -10));
        assertEquals(95, Anchors.y(Anchor.CENTER, 240, 50, 0));
        assertEquals(5, Anchors.y(null, 240, 50, 0));
    }
}
