// Stand-in for the host HUD mod's module list: modules by name, in registration order.
package com.calderel.simplecps;

import com.calderel.simplecps.api.HudModule;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public final class HudModuleManager {
    private static final HudModuleManager INSTANCE = new HudModuleManager();

    private final Map<String, HudModule> modules = new LinkedHashMap<>();

    private HudModuleManager() {
    }

    public static HudModuleManager getInstance() {
        return INSTANCE;
    }

    public boolean isNameTaken(String name) {
        return modules.containsKey(name);
    }

    public void registerModule(HudModule module) {
        modules.put(module.getName(), module);
    }

    public Collection<HudModule> getModules() {
        return modules.values();
    }
}
