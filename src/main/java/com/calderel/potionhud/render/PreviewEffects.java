package com.calderel.potionhud.render;

import com.calderel.potionhud.EffectSnapshot;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

/**
 * Sample effects the settings preview renders when the player has none, so
 * the grid/list always shows what each mode looks like.
 * Built through the real {@link EffectSnapshot} factory, so icons, colors and the
 * {@code beneficial}/{@code ambient} classification are what a live
 * effect would produce.
 */
public final class PreviewEffects {

    /**
     * Null until the first samples() call; not guarded for concurrent first calls, so use it from
     * one thread.
     */
    private static List<EffectSnapshot> samples;

    private PreviewEffects() {
    }

    /**
     * Snapshots for the grid preview. The real effects when any of them draws an
     * icon; otherwise the sample set, which mixes beneficial and harmful so both
     * rows show.
     */
    public static List<EffectSnapshot> forGrid(List<EffectSnapshot> live) {
        // An iconless-only live list counts as empty here, since the grid would draw nothing from
        // it.
        for (EffectSnapshot snap : live) {
            if (snap.showIcon()) return live;
        }
        return samples();
    }

    /**
     * Snapshots for the list preview: the real ones when present, otherwise the
     * sample set. Iconless effects are kept either way, since the list has to
     * show its text rows.
     */
    public static List<EffectSnapshot> forList(List<EffectSnapshot> live) {
        return live.isEmpty() ? samples() : live;
    }

    /** Built once and reused, so the preview stays the same between frames. */
    private static List<EffectSnapshot> samples() {
        if (samples == null) {
            List<EffectSnapshot> built = new ArrayList<>(5);
            // Durations are in ticks at 20 per second: 24 * 20 = 480 ticks, shown as 0:24. The
            // last argument is the peak duration the snapshot measures progress against.
            sample(built, MobEffects.SPEED, 24 * 20, 0, 800);
            // 3 * 60 * 20 + 34 * 20 = 4280 ticks, i.e. 3:34, at amplifier 1 so a level label
            // appears.
            sample(built, MobEffects.STRENGTH, 3 * 60 * 20 + 34 * 20, 1, 6000);
            sample(built, MobEffects.GLOWING, 45 * 20, 0, 1200);
            sample(built, MobEffects.POISON, 21 * 20, 0, 600);
            sample(built, MobEffects.WITHER, 5 * 20, 0, 600);
            // Immutable, so callers cannot alter the shared sample list; if every sample failed it
            // is empty and cached that way.
            samples = List.copyOf(built);
        }
        return samples;
    }

    private static void sample(List<EffectSnapshot> out, Holder<MobEffect> effect,
                               int duration, int amplifier, int peak) {
        try {
            // Any failure building one sample only drops that entry; the others still appear.
            out.add(EffectSnapshot.of(new MobEffectInstance(effect, duration, amplifier), peak));
        } catch (Exception ignored) {
            // A sample that cannot be built is simply left out.
        }
    }
}
