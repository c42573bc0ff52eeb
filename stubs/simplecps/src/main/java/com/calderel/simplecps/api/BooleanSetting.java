// Stand-in for the host HUD mod's toggle item.
package com.calderel.simplecps.api;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

public class BooleanSetting extends HudModuleSetting {
    private final BooleanSupplier getter;
    private final Consumer<Boolean> setter;

    public BooleanSetting(String name, BooleanSupplier getter, Consumer<Boolean> setter) {
        super(name);
        this.getter = getter;
        this.setter = setter;
    }

    @Override
    public String describe() {
        return String.valueOf(getter.getAsBoolean());
    }

    @Override
    public void apply(String value) {
        setter.accept(value == null ? !getter.getAsBoolean() : Boolean.parseBoolean(value));
    }
}
