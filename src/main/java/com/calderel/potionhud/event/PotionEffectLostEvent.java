/*
 * Immutable value for an effect that was removed: its holder, identifier, amplifier and an expired
 * flag.
 */
package com.calderel.potionhud.event;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffect;

public record PotionEffectLostEvent(
		Holder<MobEffect> effect,
		Identifier id,
		int amplifier,
		boolean expired) {
}
