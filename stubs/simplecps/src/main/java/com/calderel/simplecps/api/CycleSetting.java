// Stand-in for the host HUD mod's cycle item: picks one of its labels by index.
package com.calderel.simplecps.api;

import java.util.List;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

public class CycleSetting extends HudModuleSetting {
    private final List<String> labels;
    private final IntSupplier getter;
    private final IntConsumer setter;

    public CycleSetting(String name, List<String> labels, IntSupplier getter, IntConsumer setter) {
        super(name);
        this.labels = labels;
        this.getter = getter;
        this.setter = setter;
    }

    @Override
    public String describe() {
        int index = getter.getAsInt();
        return (index >= 0 && index < labels.size() ? labels.get(index) : "?") + " " + labels;
    }

    @Override
    public void apply(String value) {
        setter.accept(value == null ? (getter.getAsInt() + 1) % labels.size() : Integer.parseInt(value));
    }
}
