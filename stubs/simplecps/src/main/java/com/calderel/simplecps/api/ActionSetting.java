// Stand-in for the host HUD mod's button item.
package com.calderel.simplecps.api;

public class ActionSetting extends HudModuleSetting {
    private final Runnable action;

    public ActionSetting(String name, Runnable action) {
        super(name);
        this.action = action;
    }

    @Override
    public String describe() {
        return "(action)";
    }

    @Override
    public void apply(String value) {
        action.run();
    }
}
