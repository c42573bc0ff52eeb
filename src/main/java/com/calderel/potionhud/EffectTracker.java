package com.calderel.potionhud;

import com.calderel.potionhud.event.PotionEffectExpiringEvent;
import com.calderel.potionhud.event.PotionEffectGainedEvent;
import com.calderel.potionhud.event.PotionEffectLostEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.world.effect.MobEffectInstance;

/**
 * Watches the local player's active effects and turns the change between ticks
 * into effect events, so other code never has to diff the effect set itself.
 *
 * <p>Each effect is tracked under an {@code id#amplifier} key.</p>
 */
public final class EffectTracker {

    private static List<EffectSnapshot> snapshots = List.of();
    /** Peak (max observed) duration per effect key, so progress bars have a denominator. */
    private static final Map<String, Integer> peaks = new HashMap<>();
    /** Keys present on the previous tick, for gain/loss detection. */
    private static final Map<String, EffectSnapshot> lastByKey = new HashMap<>();
    /** Keys we have already emitted an expiring-soon event for this application. */
    private static final Set<String> warned = new HashSet<>();

    private EffectTracker() {}

    public static List<EffectSnapshot> snapshots() {
        return snapshots;
    }

    /** Drops all observed state, e.g. on disconnect. */
    public static void reset() {
        snapshots = List.of();
        peaks.clear();
        lastByKey.clear();
        warned.clear();
    }

    /** Samples the player's effects for this tick and fires change events. */
    public static void onTick(Minecraft client) {
        if (client.player == null || client.level == null) {
            if (!lastByKey.isEmpty() || !snapshots.isEmpty()) {
                reset();
            }
            return;
        }

        PotionHudConfig config = PotionHudConfig.instance;
        int warnTicks = Math.max(1, config.display.warnThresholdSeconds) * 20;

        Collection<MobEffectInstance> active = client.player.getActiveEffects();
        List<EffectSnapshot> fresh = new ArrayList<>(active.size());
        // Sized at twice the effect count so the map never rehashes during one tick.
        Map<String, EffectSnapshot> byKey = new HashMap<>(active.size() * 2);

        for (MobEffectInstance inst : active) {
            // Peak tracking: remember the longest duration ever observed so a
            // refreshed effect re-fills its bar instead of starting empty.
            EffectSnapshot probe = EffectSnapshot.of(inst, 1);
            String key = probe.key();
            // A key with no stored peak starts at 0, so the first sighting always records its
            // duration as the peak.
            int peak = peaks.getOrDefault(key, 0);
            if (inst.getDuration() > peak) {
                peak = inst.getDuration();
                peaks.put(key, peak);
            }
            // The effect was refreshed, even to no more than its peak; allow the expiring warning
            // to fire again.
            EffectSnapshot before = lastByKey.get(key);
            if (before != null && inst.getDuration() > before.duration()) {
                warned.remove(key);
            }

            // Built again with the settled peak; the probe only exists to compute the key, and its
            // peak of 1 is never shown.
            EffectSnapshot snap = EffectSnapshot.of(inst, peak);
            fresh.add(snap);
            byKey.put(key, snap);

            if (!lastByKey.containsKey(key)) {
                emit(new PotionEffectGainedEvent(snap.effect(), snap.id(),
                        snap.amplifier(), snap.duration(), snap.ambient()));
            }

            // Only finite effects warn; infinite ones never run out.
            if (!snap.infinite() && snap.duration() <= warnTicks && warned.add(key)) {
                emit(new PotionEffectExpiringEvent(snap.effect(), snap.id(),
                        snap.amplifier(), snap.duration(), warnTicks));
            }
        }

        // Anything in last tick but absent now has expired or been removed.
        for (Map.Entry<String, EffectSnapshot> gone : lastByKey.entrySet()) {
            if (byKey.containsKey(gone.getKey())) {
                continue;
            }
            EffectSnapshot last = gone.getValue();
            // A finite duration of two ticks or less on the last sighting counts as a natural
            // expiry; anything longer, or an infinite effect, means the effect was removed early.
            boolean expired = !last.infinite() && last.duration() <= 2; // ran out rather than cured
            emit(new PotionEffectLostEvent(last.effect(), last.id(), last.amplifier(), expired));
            // Forgetting the peak means a later reapplication starts a fresh bar instead of
            // measuring against the old maximum.
            peaks.remove(gone.getKey());
            warned.remove(gone.getKey());
        }

        lastByKey.clear();
        lastByKey.putAll(byKey);
        // Published as an immutable copy so readers of snapshots() never see this tick's list
        // change under them.
        snapshots = List.copyOf(fresh);
    }

    private static void emit(Object event) {
        PotionEvents.emit(event);
    }
}
