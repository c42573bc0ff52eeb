// Stand-in for a Minecraft mob effect: its category, colour and display name.
package net.minecraft.world.effect;

import net.minecraft.network.chat.Component;

public class MobEffect {
    private final MobEffectCategory category;
    private final int color;
    private final String name;

    public MobEffect(MobEffectCategory category, int color, String name) {
        this.category = category;
        this.color = color;
        this.name = name;
    }

    public MobEffectCategory getCategory() {
        return category;
    }

    public int getColor() {
        return color;
    }

    public Component getDisplayName() {
        // Literal name here, where Minecraft returns a translatable component.
        return Component.literal(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
