// Stand-in for the host HUD mod's text styling: its own font.
package com.calderel.simplecps.util;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public final class EymHudFonts {
    private static final Identifier FONT = Identifier.fromNamespaceAndPath("simplecps", "hud");

    private EymHudFonts() {
    }

    public static Component text(String text) {
        return Component.literal(text).withFont(FONT);
    }
}
