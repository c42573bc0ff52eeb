// Stand-in for the local player: holds its effects, counts finite ones down each tick and prints
// action-bar messages.
package net.minecraft.client.player;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;

public class LocalPlayer {
    /** One instance per effect; applying the effect again replaces it. */
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();

    public Collection<MobEffectInstance> getActiveEffects() {
        return effects.values();
    }

    public void addEffect(MobEffectInstance instance) {
        // Minecraft merges repeats into the old instance; here the new one wins.
        effects.put(instance.getEffect(), instance);
    }

    public void removeEffect(Holder<MobEffect> effect) {
        effects.remove(effect);
    }

    public void removeAllEffects() {
        effects.clear();
    }

    /** One game tick: every finite effect loses a tick and is removed when it reaches zero. */
    public void tick() {
        effects.values().removeIf(MobEffectInstance::tickDown);
    }

    public void sendOverlayMessage(Component message) {
        System.out.println("[action bar] " + message.getString());
    }
}
