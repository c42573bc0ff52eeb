// Stand-in for the host HUD mod's colour item, typed in hex.
package com.calderel.simplecps.api;

import java.util.Locale;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

public class ColorSetting extends HudModuleSetting {
    private final IntSupplier getter;
    private final IntConsumer setter;

    public ColorSetting(String name, IntSupplier getter, IntConsumer setter) {
        super(name);
        this.getter = getter;
        this.setter = setter;
    }

    @Override
    public String describe() {
        return String.format(Locale.ROOT, "#%06X", getter.getAsInt());
    }

    @Override
    public void apply(String value) {
        setter.accept(Integer.parseUnsignedInt(value.replace("#", ""), 16));
    }
}
