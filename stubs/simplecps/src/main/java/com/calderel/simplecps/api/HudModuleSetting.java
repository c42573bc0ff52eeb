// Stand-in for one item of the host HUD mod's context menu or settings screen: shown as text and
// changed from a typed value.
package com.calderel.simplecps.api;

public abstract class HudModuleSetting {
    private final String name;

    protected HudModuleSetting(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The current value as shown. */
    public abstract String describe();

    /** Applies a typed value; null means a click (run, toggle or step). */
    public abstract void apply(String value);
}
