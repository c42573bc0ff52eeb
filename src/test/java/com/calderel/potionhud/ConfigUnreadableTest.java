/*
 * Gives the game a config file that is not valid JSON. Start must log the failure, keep the
 * default ENHANCED mode and leave the broken file on disk untouched.
 */
package com.calderel.potionhud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ConfigUnreadableTest {

    @Test
    void anUnreadableFileLeavesTheDefaultsAndIsLogged() {
        String log = Game.start("eympotionhud.json", "{ not json");
        assertTrue(log.contains("Could not read eympotionhud.json; starting from defaults."), log);
        assertEquals(PotionHudConfig.DisplayMode.ENHANCED, PotionHudConfig.instance.display.mode);
        assertEquals("{ not json", Game.config("eympotionhud.json"));
    }
}
