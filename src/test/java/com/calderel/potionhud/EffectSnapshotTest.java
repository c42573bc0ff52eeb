/*
 * Progress is the remaining duration over the peak duration. For example, 100 of 400 ticks gives
 * 0.25. A duration above the peak is capped at 1, and an infinite effect reads as 1.
 */
package com.calderel.potionhud;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

import org.junit.jupiter.api.Test;

class EffectSnapshotTest {

    private static float progress(int duration, int peak) {
        return EffectSnapshot.of(new MobEffectInstance(MobEffects.SPEED, duration, 0), peak).progress();
    }

    @Test
    void progressIsTheShareOfThePeakLeftClampedAndFullWhenInfinite() {
        assertEquals(0.25f, progress(100, 400));
        assertEquals(1f, progress(500, 400));
        assertEquals(1f, progress(MobEffectInstance.INFINITE_DURATION, 400));
    }
}
