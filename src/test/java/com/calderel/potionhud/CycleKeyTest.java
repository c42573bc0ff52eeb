/*
 * Presses the cycle key four times and checks the order Enhanced, Custom, Hidden, Vanilla, then
 * back to Enhanced. Each step is announced on the action bar and saved both to the mod's own file
 * and to the host's simplecps.json.
 */
package com.calderel.potionhud;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CycleKeyTest {

    @Test
    void eachPressStepsTheModeSavesItAndShowsIt() {
        Game.start();
        String out = Game.run("press key.eympotionhud.cycle", "press key.eympotionhud.cycle", "tick");
        assertTrue(out.contains("[action bar] Potion HUD: Custom display\n[action bar] Potion HUD: Hidden"), out);
        assertTrue(Game.config("eympotionhud.json").contains("\"mode\": \"HIDDEN\""));
        assertTrue(Game.config("simplecps.json").contains("\"mode\": \"HIDDEN\""));

        out = Game.run("press key.eympotionhud.cycle", "press key.eympotionhud.cycle", "tick");
        assertTrue(out.contains("Potion HUD: Vanilla icons\n[action bar] Potion HUD: Enhanced icons"), out);
    }
}
