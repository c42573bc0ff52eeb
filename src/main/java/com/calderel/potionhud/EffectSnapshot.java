package com.calderel.potionhud;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;

/**
 * An immutable, render-ready view of one active effect.
 *
 * @param effect       the effect holder (used for sprites and tinting)
 * @param id           namespaced identifier, e.g. {@code minecraft:speed}
 * @param displayName  localised name as vanilla would show it
 * @param amplifier    amplifier index (0-based; amplifier 0 displays as level I)
 * @param duration     remaining duration in ticks
 * @param peakDuration the longest duration observed for this effect, in ticks (at least 1)
 * @param ambient      true for beacon-style ambient effects
 * @param showIcon     whether the effect is allowed to show an icon at all
 * @param category     beneficial / harmful / neutral
 * @param color        the effect's base RGB colour (no alpha)
 */
public record EffectSnapshot(
        Holder<MobEffect> effect,
        Identifier id,
        Component displayName,
        int amplifier,
        int duration,
        int peakDuration,
        boolean ambient,
        boolean showIcon,
        boolean visible,
        boolean infinite,
        MobEffectCategory category,
        int color) {

    /** Builds a snapshot from a live effect instance and its observed peak duration. */
    public static EffectSnapshot of(MobEffectInstance inst, int peakDuration) {
        Holder<MobEffect> holder = inst.getEffect();
        MobEffect value = holder.value();
        // A holder whose effect is missing from the registry gets a placeholder id, so key() and
        // the events never see a null id.
        Identifier id = BuiltInRegistries.MOB_EFFECT.getKey(value);
        return new EffectSnapshot(
                holder,
                id != null ? id : Identifier.fromNamespaceAndPath("minecraft", "unknown"),
                value.getDisplayName(),
                inst.getAmplifier(),
                inst.getDuration(),
                Math.max(1, peakDuration),
                inst.isAmbient(),
                inst.showIcon(),
                inst.isVisible(),
                inst.isInfiniteDuration(),
                value.getCategory(),
                value.getColor() & 0xFFFFFF);
    }

    /** Stable key identifying the effect + amplifier pairing, independent of time. */
    public String key() {
        // Example: speed at amplifier 1 gives "minecraft:speed#1", so two levels of one effect are
        // tracked apart.
        return id + "#" + amplifier;
    }

    public boolean beneficial() {
        return category == MobEffectCategory.BENEFICIAL;
    }

    public boolean harmful() {
        return category == MobEffectCategory.HARMFUL;
    }

    /** Progress through the effect's lifetime as a 0..1 value (1 = full / just applied). */
    public float progress() {
        if (infinite) {
            return 1f;
        }
        // Example: 100 ticks left of a 400-tick peak gives 0.25; the clamp keeps a duration above
        // the peak from overfilling the bar.
        float p = (float) duration / (float) peakDuration;
        return p < 0f ? 0f : (p > 1f ? 1f : p);
    }

    /** Seconds remaining, floored, for compact text. */
    public int remainingSeconds() {
        // Example: 39 ticks give 1 second, since integer division floors at 20 ticks per second.
        return duration / 20;
    }
}
