/*
 * Checks the link between the mod's settings and the host's simplecps.json, which stores the
 * module's sections under its name in the modules object. At start the stored sections override
 * the defaults and are copied into eympotionhud.json. A section the host can't read is skipped
 * while the other sections still load. The host's save writes the module's state once that state
 * is marked dirty.
 */
package com.calderel.potionhud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calderel.simplecps.HudModuleManager;
import com.calderel.simplecps.SimpleCPSConfig;
import com.google.gson.JsonParser;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HostPersistenceTest {

    @BeforeAll
    static void start() {
        // As an earlier run's editor left it.
        Game.start("simplecps.json", "{\"textOutline\": true, \"modules\": {\"Modder's Potion HUD\": "
                + "{\"list\": {\"xOffset\": -30, \"style\": \"COMPACT\"}, \"display\": {\"mode\": \"CUSTOM\"}}}}");
    }

    @Test
    void theHostRestoresTheModulesSectionsAtStart() {
        assertEquals(-30, PotionHudConfig.instance.list.xOffset);
        assertEquals(PotionHudConfig.Style.COMPACT, PotionHudConfig.instance.list.style);
        assertEquals(PotionHudConfig.DisplayMode.CUSTOM, PotionHudConfig.instance.display.mode);
        assertTrue(SimpleCPSConfig.instance.textOutline);
        assertTrue(Game.config("eympotionhud.json").contains("\"xOffset\": -30"));
    }

    @Test
    void anUnreadableSectionKeepsTheCurrentOne() {
        PotionHudConfig.ListSettings before = PotionHudConfig.instance.list;
        // Feeds the first registered module a list section whose scale is not a number. The list
        // settings must stay equal to what they were, while the readable display section still
        // takes effect.
        String log = Game.capture(() -> HudModuleManager.getInstance().getModules().iterator().next().loadState(
                JsonParser.parseString("{\"list\": {\"scale\": \"big\"}, \"display\": {\"mode\": \"HIDDEN\"}}")));
        assertTrue(log.contains("Ignoring unreadable stored state for ListSettings."), log);
        assertEquals(before, PotionHudConfig.instance.list);
        assertEquals(PotionHudConfig.DisplayMode.HIDDEN, PotionHudConfig.instance.display.mode);
    }

    @Test
    void theHostsSaveWritesTheModulesState() {
        PotionHudConfig.instance.list.scale = 175;
        PotionHudConfig.markDirty();
        SimpleCPSConfig.save();
        assertTrue(Game.config("simplecps.json").contains("\"scale\": 175"));
    }
}
