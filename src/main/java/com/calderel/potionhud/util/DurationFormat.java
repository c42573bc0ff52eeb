package com.calderel.potionhud.util;

import com.calderel.potionhud.PotionHudConfig;

/**
 * Turns effect durations and amplifiers into the text the HUD shows.
 */
public final class DurationFormat {
    private static final int TICKS_PER_SECOND = 20;
    private static final int[] ROMAN_VALUES = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
    private static final String[] ROMAN_NUMERALS =
            {"M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"};

    private DurationFormat() {
    }

    /**
     * The remaining time in {@code format}: 480 ticks give "0:24" (CLOCK, also for a null
     * format), "24s" (SECONDS) or "24.0s" (TENTHS); HIDDEN gives "". An infinite effect shows
     * {@code infiniteLabel} instead ("" for null).
     */
    public static String time(int ticks, PotionHudConfig.TimeFormat format, boolean infinite, String infiniteLabel) {
        // HIDDEN is checked before the infinite flag, so a hidden timer also hides the infinite
        // label.
        if (format == PotionHudConfig.TimeFormat.HIDDEN) {
            return "";
        }
        if (infinite) {
            return infiniteLabel == null ? "" : infiniteLabel;
        }
        // Integer division drops partial seconds: 479 ticks give 23 seconds, not 24.
        int seconds = ticks / TICKS_PER_SECOND;
        if (format == PotionHudConfig.TimeFormat.SECONDS) {
            return seconds + "s";
        }
        if (format == PotionHudConfig.TimeFormat.TENTHS) {
            // Two ticks make a tenth of a second.
            return seconds + "." + (ticks % TICKS_PER_SECOND) / 2 + "s";
        }
        // Seconds under 10 get a leading zero: 1265 ticks are 63 s, shown as "1:03".
        return seconds / 60 + ":" + (seconds % 60 < 10 ? "0" : "") + seconds % 60;
    }

    /**
     * The level (amplifier + 1) in {@code style}: ROMAN (also for a null style) or NUMBER; NONE
     * gives "", and so does level I unless {@code showLevelOne}.
     */
    public static String level(int amplifier, PotionHudConfig.LevelStyle style, boolean showLevelOne) {
        int level = amplifier + 1;
        if (style == PotionHudConfig.LevelStyle.NONE || (level == 1 && !showLevelOne)) {
            return "";
        }
        if (style == PotionHudConfig.LevelStyle.NUMBER) {
            return Integer.toString(level);
        }
        // Greedy subtraction over the value table: level 14 takes X, then IV, giving "XIV". A
        // level of zero or less adds nothing and gives "".
        StringBuilder roman = new StringBuilder();
        for (int i = 0; i < ROMAN_VALUES.length; i++) {
            for (; level >= ROMAN_VALUES[i]; level -= ROMAN_VALUES[i]) {
                roman.append(ROMAN_NUMERALS[i]);
            }
        }
        return roman.toString();
    }
}
