/*
 * Registers the potion HUD module with the host HUD and drives its pulse from the host's
 * combo-streak events. The module that register returns is kept in potionHud, or null when the
 * host refuses the name. The combo subscriber checks that field on every event, so it does nothing
 * unless registration succeeded.
 */
package com.calderel.potionhud;

import com.calderel.potionhud.modules.PotionHudModule;
import com.calderel.simplecps.HudModuleManager;
import com.calderel.simplecps.api.CalderelHudEventBus;
import com.calderel.simplecps.api.CalderelHudPlugin;
import com.calderel.simplecps.api.HudModule;
import com.calderel.simplecps.api.event.ComboStreakEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PotionHudPlugin implements CalderelHudPlugin {

    private static final Logger LOGGER = LoggerFactory.getLogger("Potion HUD");

    /** The registered module, or null if registration was refused; pulsed on combo streaks. */
    private PotionHudModule potionHud;

    @Override
    public void registerHudModules(HudModuleManager hudModuleManager) {
        // ensureLoaded runs only once, so this loads the config either here or at client start,
        // whichever runs first.
        PotionHudConfig.ensureLoaded();
        potionHud = register(hudModuleManager, new PotionHudModule());
    }

    /** Registers one module, refusing cleanly if its name is already taken. */
    private <T extends HudModule> T register(HudModuleManager manager, T module) {
        String name = module.getName();
        if (manager.isNameTaken(name)) {
            LOGGER.error("Not registering \"{}\": another mod already uses that "
                    + "module name. Its settings and placement would collide with ours.", name);
            return null;
        }
        manager.registerModule(module);
        return module;
    }

    @Override
    public void registerEvents(CalderelHudEventBus eventBus) {
        eventBus.subscribe(ComboStreakEvent.class, event -> {
            // pulseOnCombo is read on every event, so toggling it takes effect without subscribing
            // again.
            if (potionHud != null && PotionHudConfig.instance.list.pulseOnCombo) {
                potionHud.pulse();
            }
        });
    }
}
