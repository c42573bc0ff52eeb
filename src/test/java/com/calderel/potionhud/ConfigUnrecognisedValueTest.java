/*
 * Gives the list section enum names that match no constant. Each such value must fall back to its
 * default, FULL for style and DOWN for direction, while the rest of loading goes on.
 */
package com.calderel.potionhud;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ConfigUnrecognisedValueTest {

    @Test
    void unrecognisedListValuesInAHandEditedFileFallBackToTheDefaults() {
        Game.start("eympotionhud.json", "{\"list\": {\"style\": \"FANCY\", \"direction\": \"SIDEWAYS\"}}");
        assertEquals(PotionHudConfig.Style.FULL, PotionHudConfig.instance.list.style);
        assertEquals(PotionHudConfig.Direction.DOWN, PotionHudConfig.instance.list.direction);
    }
}
