// Stand-in for the host HUD mod's plugin entrypoint type (entrypoint key "simplecps").
package com.calderel.simplecps.api;

import com.calderel.simplecps.HudModuleManager;

public interface CalderelHudPlugin {
    void registerHudModules(HudModuleManager hudModuleManager);

    void registerEvents(CalderelHudEventBus eventBus);
}
