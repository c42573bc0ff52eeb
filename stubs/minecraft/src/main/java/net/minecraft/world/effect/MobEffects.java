// Stand-in for Minecraft's effects: the five the mod names, with their category and colour.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/**
 * Only these five effects are registered here, while Minecraft registers every vanilla effect.
 */
public final class MobEffects {
    public static final Holder<MobEffect> SPEED = register("speed", MobEffectCategory.BENEFICIAL, 0x33EBFF, "Speed");
    public static final Holder<MobEffect> STRENGTH = register("strength", MobEffectCategory.BENEFICIAL, 0xFFC700, "Strength");
    public static final Holder<MobEffect> GLOWING = register("glowing", MobEffectCategory.NEUTRAL, 0x94A061, "Glowing");
    public static final Holder<MobEffect> POISON = register("poison", MobEffectCategory.HARMFUL, 0x87A363, "Poison");
    public static final Holder<MobEffect> WITHER = register("wither", MobEffectCategory.HARMFUL, 0x736156, "Wither");

    private MobEffects() {
    }

    /** Loading this class registers the effects above. */
    public static void bootstrap() {
    }

    private static Holder<MobEffect> register(String path, MobEffectCategory category, int color, String name) {
        return BuiltInRegistries.MOB_EFFECT.register(Identifier.fromNamespaceAndPath("minecraft", path),
                new MobEffect(category, color, name));
    }
}
