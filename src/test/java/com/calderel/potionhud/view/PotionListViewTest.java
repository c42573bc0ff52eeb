/*
 * Checks how PotionListView lays out a frame of positive and negative effect groups from a
 * supplied list, measuring text with a TextSink. Each test starts from a fresh default
 * PotionHudConfig and then changes its list settings. The second constructor argument selects the
 * settings preview.
 */
package com.calderel.potionhud.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calderel.potionhud.EffectSnapshot;
import com.calderel.potionhud.Game;
import com.calderel.potionhud.PotionHudConfig;
import com.calderel.potionhud.render.TextSink;

import java.util.List;

import net.minecraft.world.effect.MobEffects;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PotionListViewTest {

    private final TextSink sink = new TextSink();
    /**
     * One positive and one negative effect, so both groups have content.
     */
    private List<EffectSnapshot> effects = List.of(
            Game.snapshot(MobEffects.SPEED, 600), Game.snapshot(MobEffects.POISON, 600));
    private PotionHudConfig.ListSettings cfg;

    @BeforeEach
    void defaults() {
        // The tests change the shared config singleton, so a new one is put in place before each
        // test to keep settings from leaking between tests.
        PotionHudConfig.instance = new PotionHudConfig();
        cfg = PotionHudConfig.instance.list;
    }

    @Test
    void splitGroupsStackWithAGapUnlessDetached() {
        cfg.splitGroups = true;
        PotionListView.Frame frame = new PotionListView(() -> effects, false).frame(sink);
        // Spacing 2 plus the background padding 2.
        assertEquals(frame.positive.height + 4, frame.negativeY);
        assertEquals(frame.negativeY + frame.negative.height, frame.height);

        cfg.direction = PotionHudConfig.Direction.RIGHT;
        cfg.positiveXOffset = 30;
        cfg.scale = 150;
        frame = new PotionListView(() -> effects, false).frame(sink);
        // An offset of 30 at scale 150 comes out as 20 (30 / 1.5), so the offset is divided by the
        // scale.
        assertEquals(20, frame.positiveX);
        assertEquals(0, frame.negativeX);

        // The settings preview ignores the offsets and keeps the groups side by side.
        frame = new PotionListView(() -> effects, true).frame(sink);
        assertEquals(0, frame.positiveX);
        assertEquals(frame.positive.width + 4, frame.negativeX);
    }

    @Test
    void placeholderOnlyWithAlwaysShowOrInThePreview() {
        effects = List.of();
        PotionListView view = new PotionListView(() -> effects, false);
        assertFalse(view.hasContent());
        // With no effects and alwaysShow off, the list has no content and the frame draws no
        // placeholder.
        assertFalse(view.frame(sink).placeholder);

        cfg.alwaysShow = true;
        cfg.showBackground = true;
        PotionListView.Frame frame = view.frame(sink);
        assertTrue(frame.placeholder);
        // Icon 16, gap 3, "Potion HUD" 60, padding 2 on each side.
        assertEquals(83, frame.width);
        // Icon height 16 plus padding 2 above and below.
        assertEquals(20, frame.height);

        cfg.alwaysShow = false;
        // The preview shows the placeholder even with alwaysShow off.
        assertTrue(new PotionListView(() -> effects, true).frame(sink).placeholder);
    }
}
