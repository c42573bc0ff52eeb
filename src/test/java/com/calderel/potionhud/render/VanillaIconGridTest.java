/*
 * Checks the vanilla-style icon grid for four snapshots, one ambient and one iconless, on a 320 px
 * wide screen. layout places cells with the geometry geometryFor picks; bounds returns the box
 * around the cells, or null when there are none.
 */
package com.calderel.potionhud.render;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.calderel.potionhud.EffectSnapshot;
import com.calderel.potionhud.Game;
import com.calderel.potionhud.PotionHudConfig.DisplayMode;
import com.calderel.potionhud.PotionHudConfig.DisplaySettings;

import java.util.List;

import net.minecraft.world.effect.MobEffects;

import org.junit.jupiter.api.Test;

class VanillaIconGridTest {

    private final DisplaySettings cfg = new DisplaySettings();
    private final List<EffectSnapshot> effects = List.of(
            Game.snapshot(MobEffects.SPEED, 100),
            Game.snapshot(MobEffects.STRENGTH, 400),
            Game.snapshot(MobEffects.POISON, 200, "ambient"),
            Game.snapshot(MobEffects.GLOWING, 300, "noicon"));

    private List<String> cells() {
        return VanillaIconGrid.layout(VanillaIconGrid.geometryFor(cfg), effects, 320).stream()
                .map(cell -> cell.snap().id().getPath() + " " + cell.x() + "," + cell.y()).toList();
    }

    @Test
    void ambientFirstThenLongerFirstAndIconlessLeftOut() {
        assertEquals(List.of("poison", "strength", "speed"),
                VanillaIconGrid.vanillaOrder(effects).stream().map(snap -> snap.id().getPath()).toList());
    }

    @Test
    void beneficialRowOnTopEachRowGrowingLeftFromTheEdge() {
        // Cells grow left from x 295 in 25 px steps. The beneficial row is at y 1 and harmful
        // Poison sits at y 27.
        assertEquals(List.of("poison 295,27", "strength 295,1", "speed 270,1"), cells());
    }

    @Test
    void ownGeometryOnlyWhileEnabledInEnhancedMode() {
        cfg.gridPitch = 30;
        // A pitch of 30 puts cells at 290 and 260. It applies only while the grid is enabled in
        // ENHANCED mode; otherwise the 25 px spacing returns.
        assertEquals(List.of("poison 290,27", "strength 290,1", "speed 260,1"), cells());
        cfg.mode = DisplayMode.VANILLA;
        assertEquals(List.of("poison 295,27", "strength 295,1", "speed 270,1"), cells());
        cfg.mode = DisplayMode.ENHANCED;
        cfg.enabled = false;
        assertEquals(List.of("poison 295,27", "strength 295,1", "speed 270,1"), cells());
    }

    @Test
    void boundsCoverEveryCell() {
        // The box starts at the leftmost cell, 270,1, and is 49 by 50 px, reaching the right edge
        // of the 295 cells and the bottom of the y 27 row.
        assertArrayEquals(new int[] {270, 1, 49, 50},
                VanillaIconGrid.bounds(cfg, VanillaIconGrid.layout(cfg, effects, 320)));
        assertNull(VanillaIconGrid.bounds(cfg, List.of()));
    }
}
