package com.calderel.potionhud.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Bridges enum settings and the host's cycle settings, which work with a label list and an
 * index into it.
 */
public final class Enums {

    private Enums() {
    }

    /**
     * The labels given, or with none given one label per constant made from its name, e.g.
     * {@code TOP_LEFT} gives "Top Left".
     */
    public static <E extends Enum<E>> List<String> labels(Class<E> type, String... labels) {
        // Labels that are given replace the derived ones entirely.
        if (labels.length > 0) {
            return List.of(labels);
        }
        List<String> out = new ArrayList<>();
        for (E constant : type.getEnumConstants()) {
            StringBuilder label = new StringBuilder();
            for (String word : constant.name().split("_")) {
                if (label.length() > 0) {
                    label.append(' ');
                }
                // The first letter is kept as written and the rest is lowercased in the root
                // locale, so the label does not change with the user's locale.
                label.append(word.charAt(0)).append(word.substring(1).toLowerCase(Locale.ROOT));
            }
            out.add(label.toString());
        }
        return out;
    }

    /** The constant's ordinal; a null value counts as the first constant. */
    public static int ordinal(Enum<?> value) {
        return value == null ? 0 : value.ordinal();
    }

    /** The constant at {@code index}, or {@code fallback} when the index is out of range. */
    public static <E extends Enum<E>> E byOrdinal(Class<E> type, int index, E fallback) {
        E[] constants = type.getEnumConstants();
        // Any index outside 0 to length - 1 gives the fallback, so a stored index past the last
        // constant does not throw.
        return index >= 0 && index < constants.length ? constants[index] : fallback;
    }
}
