// Stand-in for Cloth Config's entry builders: each entry keeps its value, its default and its save
// consumer, and reads a typed value from text.
package me.shedaniel.clothconfig2.api;

import java.util.Locale;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

public final class ConfigEntryBuilder {
    ConfigEntryBuilder() {
    }

    public FieldBuilder<Void> startTextDescription(Component text) {
        return new FieldBuilder<>(text, null, null, String::valueOf);
    }

    public FieldBuilder<Boolean> startBooleanToggle(Component label, boolean value) {
        // Cloth Config toggles this with a button. Typed text here must be exactly lowercase true
        // or false, because Boolean.parseBoolean alone would read any other text as false.
        return new FieldBuilder<>(label, value, text -> {
            if (!text.equals("true") && !text.equals("false")) {
                throw new IllegalArgumentException("not true or false: " + text);
            }
            return Boolean.parseBoolean(text);
        }, String::valueOf);
    }

    /** Values typed outside min to max are clamped into it. */
    public FieldBuilder<Integer> startIntSlider(Component label, int value, int min, int max) {
        return new FieldBuilder<>(label, value, text -> Math.max(min, Math.min(max, Integer.parseInt(text))),
                String::valueOf);
    }

    /** Colours are typed and shown in hex, with or without '#'. */
    public FieldBuilder<Integer> startColorField(Component label, int value) {
        return new FieldBuilder<>(label, value, text -> Integer.parseUnsignedInt(text.replace("#", ""), 16),
                color -> String.format(Locale.ROOT, "#%06X", color));
    }

    public FieldBuilder<String> startStrField(Component label, String value) {
        return new FieldBuilder<>(label, value, text -> text, text -> text);
    }

    /** Constants are typed by name. */
    public <T extends Enum<T>> FieldBuilder<T> startEnumSelector(Component label, Class<T> type, T value) {
        // Names are upper-cased with Locale.ROOT, so "center" selects CENTER. An unknown name
        // throws IllegalArgumentException.
        return new FieldBuilder<>(label, value, text -> Enum.valueOf(type, text.toUpperCase(Locale.ROOT)),
                Enum::name);
    }

    public static final class FieldBuilder<T> {
        private final Entry<T> entry;

        private FieldBuilder(Component label, T value, Function<String, T> parse, Function<T, String> format) {
            entry = new Entry<>(label.getString(), value, parse, format);
        }

        public FieldBuilder<T> setDefaultValue(T defaultValue) {
            entry.defaultValue = defaultValue;
            return this;
        }

        public FieldBuilder<T> setSaveConsumer(Consumer<T> saveConsumer) {
            entry.saveConsumer = saveConsumer;
            return this;
        }

        public Entry<T> build() {
            return entry;
        }
    }

    /** One entry of a category; a description has no parser and only shows its text. */
    public static final class Entry<T> {
        final String label;
        final Function<String, T> parse;
        private final Function<T, String> format;
        private T value;
        private T defaultValue;
        private Consumer<T> saveConsumer;

        private Entry(String label, T value, Function<String, T> parse, Function<T, String> format) {
            this.label = label;
            this.value = value;
            this.parse = parse;
            this.format = format;
        }

        String show() {
            return parse == null ? label : label + " = " + format.apply(value);
        }

        void set(String text) {
            value = parse.apply(text);
        }

        void reset() {
            value = defaultValue;
        }

        void save() {
            if (saveConsumer != null) {
                saveConsumer.accept(value);
            }
        }
    }
}
