/*
 * Checks how the plugin registers with the host's module manager and how the list reacts to the
 * host's combo streak event. Both tests share one game. The second test sets CUSTOM mode, turns
 * animation off so colours are stable, and applies Speed before attacking.
 */
package com.calderel.potionhud;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calderel.potionhud.modules.PotionHudModule;
import com.calderel.simplecps.HudModuleManager;
import com.calderel.simplecps.api.HudModule;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PotionHudPluginTest {

    @BeforeAll
    static void start() {
        Game.start();
    }

    @Test
    void registersTheModuleOnceAndRefusesASecondOfTheSameName() {
        HudModuleManager manager = HudModuleManager.getInstance();
        HudModule registered = manager.getModules().iterator().next();
        assertTrue(registered instanceof PotionHudModule);

        // Registering a second module under the same name is refused with an error log, and the
        // manager keeps the module it already has.
        String log = Game.capture(() -> new PotionHudPlugin().registerHudModules(manager));
        assertTrue(log.contains("ERROR Potion HUD - Not registering \"Modder's Potion HUD\""), log);
        assertSame(registered, manager.getModules().iterator().next());
    }

    @Test
    void comboStreakPulsesTheListOnlyWithPulseOnCombo() {
        PotionHudConfig.ListSettings list = PotionHudConfig.instance.list;
        PotionHudConfig.instance.display.mode = PotionHudConfig.DisplayMode.CUSTOM;
        list.animate = false;
        list.colorMode = PotionHudConfig.ColorMode.CATEGORY;
        Game.run("effect speed 30", "tick");
        // Three attack presses and a tick raise a streak of 3. The frame that follows shows the
        // colour the Speed label gets.
        String combo = "press key.attack\npress key.attack\npress key.attack\ntick\nframe";

        String frame = Game.run(combo.split("\n"));
        assertTrue(frame.contains("event ComboStreakEvent[streak=3]"), frame);
        assertTrue(frame.contains("#FF55FF55 \"Speed\""), frame);

        // With pulseOnCombo on, the same streak draws the label in a colour different from the one
        // used without it.
        list.pulseOnCombo = true;
        frame = Game.run(combo.split("\n"));
        assertTrue(frame.contains("#FFBBFFBB \"Speed\""), frame);
    }
}
