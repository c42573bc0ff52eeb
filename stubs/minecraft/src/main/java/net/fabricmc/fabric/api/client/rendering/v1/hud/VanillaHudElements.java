// Stand-in for Fabric API's ids of vanilla's HUD elements.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.minecraft.resources.Identifier;

public final class VanillaHudElements {
    public static final Identifier MOB_EFFECTS = Identifier.fromNamespaceAndPath("minecraft", "mob_effects");
    public static final Identifier CHAT = Identifier.fromNamespaceAndPath("minecraft", "chat");

    private VanillaHudElements() {
    }
}
