/*
 * Checks the text DurationFormat gives for effect times and levels. Times are in ticks at 20 per
 * second, as the expected values show: 480 becomes 24 seconds. Levels are amplifiers one below the
 * level shown.
 */
package com.calderel.potionhud.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.calderel.potionhud.PotionHudConfig.LevelStyle;
import com.calderel.potionhud.PotionHudConfig.TimeFormat;

import org.junit.jupiter.api.Test;

class DurationFormatTest {

    @Test
    void timeInEachFormat() {
        assertEquals("0:24", DurationFormat.time(480, TimeFormat.CLOCK, false, "inf"));
        // A null format falls back to the clock style: 4280 ticks is 214 seconds, shown as 3:34.
        assertEquals("3:34", DurationFormat.time(4280, null, false, "inf"));
        assertEquals("24s", DurationFormat.time(480, TimeFormat.SECONDS, false, "inf"));
        assertEquals("24.0s", DurationFormat.time(480, TimeFormat.TENTHS, false, "inf"));
        // 47 ticks is 2.35 seconds, and the expected text is 2.3.
        assertEquals("2.3s", DurationFormat.time(47, TimeFormat.TENTHS, false, "inf"));
        assertEquals("", DurationFormat.time(480, TimeFormat.HIDDEN, false, "inf"));
    }

    @Test
    void infiniteShowsItsLabelUnlessHidden() {
        assertEquals("inf", DurationFormat.time(-1, TimeFormat.SECONDS, true, "inf"));
        assertEquals("", DurationFormat.time(-1, TimeFormat.CLOCK, true, null));
        assertEquals("", DurationFormat.time(-1, TimeFormat.HIDDEN, true, "inf"));
    }

    @Test
    void levelInEachStyle() {
        assertEquals("II", DurationFormat.level(1, LevelStyle.ROMAN, false));
        // A null style falls back to Roman numerals: amplifier 3 is level 4, shown as IV.
        assertEquals("IV", DurationFormat.level(3, null, false));
        assertEquals("IX", DurationFormat.level(8, LevelStyle.ROMAN, false));
        assertEquals("XL", DurationFormat.level(39, LevelStyle.ROMAN, false));
        assertEquals("12", DurationFormat.level(11, LevelStyle.NUMBER, false));
        // NONE gives empty text even when level one would be shown.
        assertEquals("", DurationFormat.level(4, LevelStyle.NONE, true));
    }

    @Test
    void levelOneShowsOnlyWhenAsked() {
        // Amplifier 0 is level one, which stays empty unless the last argument asks for it.
        assertEquals("", DurationFormat.level(0, LevelStyle.ROMAN, false));
        assertEquals("I", DurationFormat.level(0, LevelStyle.ROMAN, true));
        assertEquals("1", DurationFormat.level(0, LevelStyle.NUMBER, true));
    }
}
