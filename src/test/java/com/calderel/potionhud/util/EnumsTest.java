/*
 * Checks the Enums helpers used for enum settings: display labels, ordinals that count null as the
 * first constant, and lookup by ordinal with a fallback.
 */
package com.calderel.potionhud.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.calderel.potionhud.PotionHudConfig.Anchor;

import java.util.List;

import org.junit.jupiter.api.Test;

class EnumsTest {

    @Test
    void labelsAreTheGivenOnesOrMadeFromTheConstantNames() {
        assertEquals(List.of("A", "B"), Enums.labels(Anchor.class, "A", "B"));
        // Without given labels, each constant name is split at underscores and title-cased, so
        // TOP_LEFT gives "Top Left".
        assertEquals(List.of("Top Left", "Top Right", "Bottom Left", "Bottom Right", "Center"),
                Enums.labels(Anchor.class));
    }

    @Test
    void ordinalCountsNullAsTheFirstConstant() {
        assertEquals(0, Enums.ordinal(null));
        assertEquals(3, Enums.ordinal(Anchor.BOTTOM_RIGHT));
    }

    @Test
    void byOrdinalFallsBackOutsideTheRange() {
        assertEquals(Anchor.CENTER, Enums.byOrdinal(Anchor.class, 4, Anchor.TOP_LEFT));
        // Anchor has five constants, so ordinal 5 is one past the end and gives the fallback.
        assertEquals(Anchor.TOP_RIGHT, Enums.byOrdinal(Anchor.class, 5, Anchor.TOP_RIGHT));
        assertEquals(Anchor.TOP_RIGHT, Enums.byOrdinal(Anchor.class, -1, Anchor.TOP_RIGHT));
    }
}
