/*
 * Checks how the list picks, orders and places entries for six snapshots: Speed, Poison, infinite
 * Glowing, ambient Wither, particle-less Strength and an iconless second Speed. visible applies
 * the filters and the sort order; build places the kept entries. Each test gets a new default
 * ListSettings.
 */
package com.calderel.potionhud.render;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.calderel.potionhud.EffectSnapshot;
import com.calderel.potionhud.Game;
import com.calderel.potionhud.PotionHudConfig.Direction;
import com.calderel.potionhud.PotionHudConfig.ListSettings;
import com.calderel.potionhud.PotionHudConfig.SortOrder;
import com.calderel.potionhud.PotionHudConfig.Style;

import java.util.List;

import net.minecraft.world.effect.MobEffects;

import org.junit.jupiter.api.Test;

class EntryLayoutTest {

    private final ListSettings cfg = new ListSettings();
    private final List<EffectSnapshot> effects = List.of(
            Game.snapshot(MobEffects.SPEED, 100),
            Game.snapshot(MobEffects.POISON, 200),
            Game.snapshot(MobEffects.GLOWING, -1),
            Game.snapshot(MobEffects.WITHER, 300, "ambient"),
            Game.snapshot(MobEffects.STRENGTH, 400, "noparticles"),
            Game.snapshot(MobEffects.SPEED, 50, "noicon"));

    private List<String> visible() {
        return EntryLayout.visible(cfg, effects).stream().map(snap -> snap.id().getPath()).toList();
    }

    @Test
    void eachFilterHidesItsClassAndIconlessEffectsNeverShow() {
        // With defaults, the iconless Speed is dropped and the rest are ordered by time left, so
        // infinite Glowing comes last.
        assertEquals(List.of("speed", "poison", "wither", "strength", "glowing"), visible());
        cfg.hideAmbient = true;
        cfg.hideParticleless = true;
        cfg.hideInfinite = true;
        assertEquals(List.of("speed", "poison"), visible());
        cfg.hideAmbient = cfg.hideParticleless = cfg.hideInfinite = false;
        cfg.hidePositive = true;
        assertEquals(List.of("poison", "wither", "glowing"), visible());
        cfg.hidePositive = false;
        cfg.hideNegative = true;
        assertEquals(List.of("speed", "strength", "glowing"), visible());
        cfg.hideNegative = false;
        // Names are split on commas and trimmed, and case does not matter. The minecraft namespace
        // may be left out, and the blank item matches nothing.
        cfg.hiddenEffects = " Speed, ,minecraft:POISON ";
        assertEquals(List.of("wither", "strength", "glowing"), visible());
    }

    @Test
    void sortOrders() {
        cfg.sortOrder = SortOrder.TIME_LEFT_DESC;
        // Descending time puts infinite Glowing first.
        assertEquals(List.of("glowing", "strength", "wither", "poison", "speed"), visible());
        cfg.sortOrder = SortOrder.NAME;
        assertEquals(List.of("glowing", "poison", "speed", "strength", "wither"), visible());
        cfg.sortOrder = SortOrder.CATEGORY;
        // Beneficial effects come first, then Glowing, then the harmful ones, each group ordered
        // by time left.
        assertEquals(List.of("speed", "strength", "glowing", "poison", "wither"), visible());
        cfg.sortOrder = SortOrder.VANILLA;
        assertEquals(List.of("strength", "wither", "poison", "speed", "glowing"), visible());
    }

    @Test
    void harmfulLastKeepsTheOrderWithinEachGroup() {
        cfg.harmfulLast = true;
        // harmfulLast moves Poison and Wither to the end, and both halves keep the default time
        // order.
        assertEquals(List.of("speed", "strength", "glowing", "poison", "wither"), visible());
    }

    @Test
    void entriesArePlacedInEachDirection() {
        cfg.style = Style.ICONS;
        cfg.showBar = false;
        cfg.columns = 2;
        // 16 px cells, 2 px apart.
        assertEquals(List.of("0,0", "18,0", "0,18"), placed(Direction.DOWN));
        // Cells step 18 px. DOWN and UP fill rows, starting from the top row or the bottom row.
        // RIGHT and LEFT fill columns, starting from the left column or the right column.
        assertEquals(List.of("0,18", "18,18", "0,0"), placed(Direction.UP));
        assertEquals(List.of("0,0", "0,18", "18,0"), placed(Direction.RIGHT));
        assertEquals(List.of("18,0", "18,18", "0,0"), placed(Direction.LEFT));
    }

    private List<String> placed(Direction direction) {
        cfg.direction = direction;
        // Takes the first three snapshots, uses string length as text width and a 9 px line. Every
        // direction gives a 34 by 34 box: two 16 px cells plus one 2 px gap.
        EntryLayout.Result result = EntryLayout.build(cfg, effects.subList(0, 3), String::length, 9);
        assertEquals(34, result.width);
        assertEquals(34, result.height);
        return result.entries.stream().map(entry -> entry.x + "," + entry.y).toList();
    }
}
