package com.calderel.potionhud.standalone;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calderel.potionhud.Game;
import com.calderel.potionhud.HudCompat;

import org.junit.jupiter.api.Test;

/** Runs without the host on the class path. */
class StandaloneHudTest {

    /**
     * A unit of 1 is shown as level II, which gives the label "Speed II".
     */
    @Test
    void customListIsDrawnAtItsAnchorOffsetAndScale() {
        Game.start("eympotionhud.json",
                "{\"display\": {\"mode\": \"CUSTOM\"}, \"list\": {\"anchor\": \"TOP_LEFT\", \"xOffset\": 10, \"scale\": 200}}");
        assertFalse(HudCompat.isPresent());
        String frame = Game.run("effect speed 30 1", "tick", "wait 400", "frame");
        // Icon 16, gap 3: the label sits 19 right and 3 down in the list, at twice the size.
        assertTrue(frame.contains("text 53,11 96x18 #FFFFFFFF \"Speed II\" shadow"), frame);
        assertTrue(frame.contains("\"0:29\""), frame);

        Game.run("hide");
        assertEquals("", Game.run("frame"));
    }
}
