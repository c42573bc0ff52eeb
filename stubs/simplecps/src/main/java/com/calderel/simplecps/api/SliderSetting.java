// Stand-in for the host HUD mod's slider item: values are held between min and max.
package com.calderel.simplecps.api;

import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

public class SliderSetting extends HudModuleSetting {
    private final int min;
    private final int max;
    private final IntSupplier getter;
    private final IntConsumer setter;

    /** The default only matters to the host's reset button, which is not stood in for. */
    public SliderSetting(String name, int min, int max, int defaultValue, IntSupplier getter, IntConsumer setter) {
        super(name);
        this.min = min;
        this.max = max;
        this.getter = getter;
        this.setter = setter;
    }

    @Override
    public String describe() {
        return getter.getAsInt() + " (" + min + ".." + max + ")";
    }

    @Override
    public void apply(String value) {
        setter.accept(Math.max(min, Math.min(max, Integer.parseInt(value))));
    }
}
