/*
 * Immutable value describing a newly gained effect: its holder, identifier, amplifier, duration
 * and whether it is ambient.
 */
package com.calderel.potionhud.event;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffect;

public record PotionEffectGainedEvent(
		Holder<MobEffect> effect,
		Identifier id,
		int amplifier,
		int duration,
		boolean ambient) {
}
