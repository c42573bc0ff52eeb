/*
 * Subscribes to the host's bus for the gained, expiring and lost potion events and drives effects
 * through launcher commands. One game and one shared event list are used throughout, so each stage
 * depends on the effect state the previous stage left behind.
 */
package com.calderel.potionhud;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.calderel.potionhud.event.PotionEffectExpiringEvent;
import com.calderel.potionhud.event.PotionEffectGainedEvent;
import com.calderel.potionhud.event.PotionEffectLostEvent;
import com.calderel.simplecps.api.CalderelHudEventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class EffectTrackerTest {

    private final List<String> events = new ArrayList<>();

    @Test
    void effectChangesReachTheHostsBus() {
        Game.start();
        CalderelHudEventBus bus = CalderelHudEventBus.getInstance();
        bus.subscribe(PotionEffectGainedEvent.class, e -> events.add("gained " + e.id() + " " + e.duration()));
        bus.subscribe(PotionEffectExpiringEvent.class, e -> events.add("expiring " + e.id() + " " + e.remaining()));
        bus.subscribe(PotionEffectLostEvent.class, e -> events.add("lost " + e.id() + " " + e.expired()));

        // 10 s is 200 ticks; the warning threshold of 8 s is 160 ticks.
        Game.run("effect speed 10", "tick 39");
        // The gain is reported with 199 ticks. After 39 more ticks the duration has not yet fallen
        // to the 160-tick threshold, so only the gain is listed.
        assertEquals(List.of("gained minecraft:speed 199"), events);
        Game.run("tick 30");
        assertEquals(List.of("gained minecraft:speed 199", "expiring minecraft:speed 160"), events);

        // A refresh to the same duration warns again.
        events.clear();
        // Reapplying Speed fires no second gained event. After 40 ticks the duration crosses 160
        // again and the warning repeats.
        Game.run("effect speed 10", "tick 40");
        assertEquals(List.of("expiring minecraft:speed 160"), events);

        // A longer refresh warns again; running out counts as expired.
        events.clear();
        // The 20 s refresh gives 400 ticks. 240 ticks bring it down to 160 and the warning fires;
        // another 160 ticks run it out.
        Game.run("effect speed 20", "tick 240", "tick 160");
        assertEquals(List.of("expiring minecraft:speed 160", "lost minecraft:speed true"), events);

        events.clear();
        // Clearing Poison removes it before it runs out, so the loss reports expired as false.
        Game.run("effect poison 30", "tick", "clear poison", "tick");
        assertEquals(List.of("gained minecraft:poison 599", "lost minecraft:poison false"), events);
    }
}
