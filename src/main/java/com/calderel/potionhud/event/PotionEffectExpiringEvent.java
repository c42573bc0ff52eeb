/*
 * Immutable value describing an effect nearing its end: the effect holder, identifier, amplifier,
 * remaining amount and threshold in ticks.
 */
package com.calderel.potionhud.event;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffect;

public record PotionEffectExpiringEvent(
		Holder<MobEffect> effect,
		Identifier id,
		int amplifier,
		int remaining,
		int thresholdTicks) {
}
