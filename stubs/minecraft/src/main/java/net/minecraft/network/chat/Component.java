// Stand-in for Minecraft's chat component: plain text with an optional font.
package net.minecraft.network.chat;

import net.minecraft.resources.Identifier;

public final class Component {
    private final String text;
    private final Identifier font;

    private Component(String text, Identifier font) {
        this.text = text;
        this.font = font;
    }

    public static Component literal(String text) {
        return new Component(text, null);
    }

    public Component withFont(Identifier font) {
        return new Component(text, font);
    }

    public String getString() {
        return text;
    }

    /** The font the text is drawn in; null for the default one. */
    public Identifier font() {
        return font;
    }
}
