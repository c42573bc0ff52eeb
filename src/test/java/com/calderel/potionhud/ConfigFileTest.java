/*
 * Checks eympotionhud.json on disk. A missing file is written with defaults at start. A change
 * made in the host's editor menu reaches the file only when the game stops. The @Order annotations
 * fix the test order, since both tests share one game and the second expects scale 100 left over
 * from the first.
 */
package com.calderel.potionhud;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ConfigFileTest {

    @BeforeAll
    static void start() {
        Game.start();
    }

    /**
     * Reads and parses the file again on each call and returns one top-level section, so each
     * assertion sees the file as it is at that moment.
     */
    static JsonObject section(String name) {
        return JsonParser.parseString(Game.config("eympotionhud.json")).getAsJsonObject().getAsJsonObject(name);
    }

    @Test
    @Order(1)
    void missingConfigIsWrittenWithDefaults() {
        assertEquals("ENHANCED", section("display").get("mode").getAsString());
        assertEquals(100, section("list").get("scale").getAsInt());
        assertEquals(true, section("general").get("standaloneRendering").getAsBoolean());
    }

    @Test
    @Order(2)
    void stoppingWritesAChangeNotSavedYet() {
        // The host's context menu only marks the change; nothing writes it before the game stops.
        Game.run("press key.simplecps.editor", "tick", "menu 1 3 150");
        assertEquals(100, section("list").get("scale").getAsInt());
        Game.run("stop");
        assertEquals(150, section("list").get("scale").getAsInt());
    }
}
