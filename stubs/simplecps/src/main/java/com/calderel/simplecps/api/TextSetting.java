// Stand-in for the host HUD mod's text item.
package com.calderel.simplecps.api;

import java.util.function.Consumer;
import java.util.function.Supplier;

public class TextSetting extends HudModuleSetting {
    private final Supplier<String> getter;
    private final Consumer<String> setter;

    public TextSetting(String name, Supplier<String> getter, Consumer<String> setter) {
        super(name);
        this.getter = getter;
        this.setter = setter;
    }

    @Override
    public String describe() {
        return "\"" + getter.get() + "\"";
    }

    @Override
    public void apply(String value) {
        setter.accept(value == null ? "" : value);
    }
}
