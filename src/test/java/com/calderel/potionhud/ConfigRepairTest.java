/*
 * Starts from a hand-edited file that holds only a display section. The chosen CUSTOM mode is
 * kept, and the missing sections are filled in: a Speed entry still draws and the list anchor is
 * TOP_RIGHT.
 */
package com.calderel.potionhud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ConfigRepairTest {

    @Test
    void sectionsMissingFromAHandEditedFileAreReseeded() {
        Game.start("eympotionhud.json", "{\"display\": {\"mode\": \"CUSTOM\"}}");
        assertEquals(PotionHudConfig.DisplayMode.CUSTOM, PotionHudConfig.instance.display.mode);
        assertTrue(Game.run("effect speed 30", "tick", "frame").contains("\"Speed\""));
        assertEquals(PotionHudConfig.Anchor.TOP_RIGHT, PotionHudConfig.instance.list.anchor);
    }
}
