/*
 * Turns an anchor choice into the top-left pixel position of a box of a given size, keeping a
 * 5-pixel margin from the screen edge, then adds the user offset. A null anchor is treated as
 * TOP_LEFT.
 */
package com.calderel.potionhud.view;

import com.calderel.potionhud.PotionHudConfig;

/**
 * Resolves screen-relative pixel positions from an {@link PotionHudConfig.Anchor}
 * edge plus a user offset.
 */
public final class Anchors {
    private static final int GAP = 5;

    private Anchors() {
    }

    public static int x(PotionHudConfig.Anchor anchor, int screenWidth, int width, int xOffset) {
        int base;
        PotionHudConfig.Anchor a = anchor != null ? anchor : PotionHudConfig.Anchor.TOP_LEFT;
        switch (a) {
            case TOP_RIGHT:
            case BOTTOM_RIGHT:
                // Right-side anchors put the box's right edge 5 px inside the screen: a 320-wide
                // screen and a 100-wide box give 215 before the offset.
                base = screenWidth - width - GAP;
                break;
            case CENTER:
                // CENTER ignores the margin, and integer division rounds odd leftovers down: (321
                // - 100) / 2 gives 110.
                base = (screenWidth - width) / 2;
                break;
            case TOP_LEFT:
            case BOTTOM_LEFT:
            default:
                base = GAP;
                break;
        }

        return base + xOffset;
    }

    public static int y(PotionHudConfig.Anchor anchor, int screenHeight, int height, int yOffset) {
        int base;
        PotionHudConfig.Anchor a = anchor != null ? anchor : PotionHudConfig.Anchor.TOP_LEFT;
        switch (a) {
            case BOTTOM_RIGHT:
            case BOTTOM_LEFT:
                base = screenHeight - height - GAP;
                break;
            case CENTER:
                base = (screenHeight - height) / 2;
                break;
            case TOP_LEFT:
            case TOP_RIGHT:
            default:
                base = GAP;
                break;
        }
        return base + yOffset;
    }
}
