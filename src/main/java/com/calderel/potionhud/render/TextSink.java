package com.calderel.potionhud.render;

import com.calderel.potionhud.HudCompat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

/**
 * The single place that draws HUD text.
 *
 * <p>Text is drawn with a per-sink alpha. It is exposed as {@link #setAlpha}
 * rather than passed per call; the alpha is applied to the text colour INSIDE
 * {@link #text}.
 */
public final class TextSink {

    private float alpha = 1f;

    /**
     * Modulate every following {@link #text} call by {@code alpha} (clamped to
     * [0,1]).
     */
    public void setAlpha(float alpha) {
        // Values outside [0,1] are clamped here, so col() may assume the range.
        this.alpha = alpha < 0f ? 0f : alpha > 1f ? 1f : alpha;
    }

    /** The current alpha, for animation math that ISN'T a text colour. */
    public float alpha() {
        return alpha;
    }

    /**
     * Apply the current alpha to a colour's top byte. At full alpha the colour
     * is returned untouched.
     */
    public int col(int argb) {
        // Skips the round-trip so full alpha never shifts the colour's own alpha by rounding.
        if (alpha >= 1f) return argb;
        // Example: argb 0xFF112233 at alpha 0.5 gives a = round(255 * 0.5) = 128, so 0x80112233.
        int a = Math.round(((argb >>> 24) & 0xFF) * alpha);
        return (a << 24) | (argb & 0x00FFFFFF);
    }

    public Font font() {
        return Minecraft.getInstance().font;
    }

    public int lineHeight() {
        return font().lineHeight;
    }

    public int width(String text) {
        // Measured styled, the same way it is drawn.
        return font().width(HudCompat.styled(text));
    }

    /**
     * Draw a line at the current alpha, outlined when text outlines are on and
     * with the default shadow otherwise.
     */
    public void text(GuiGraphicsExtractor context, String text, int x, int y, int argb) {
        var font = font();
        Component c = HudCompat.styled(text);
        int c0 = col(argb);
        if (HudCompat.textOutline()) {
            // Keeps only the alpha byte, so the outline is black at the text's own alpha.
            int outline = (c0 & 0xFF000000);   // outline matches alpha, not hue
            // Eight neighbouring offsets around the text form a one-pixel outline; the centre is
            // skipped and drawn last on top.
            for (int oy = -1; oy <= 1; oy++) {
                for (int ox = -1; ox <= 1; ox++) {
                    if (ox == 0 && oy == 0) continue;
                    // Shadow off: a shadow would double up with the outline.
                    context.text(font, c, x + ox, y + oy, outline, false);
                }
            }
            context.text(font, c, x, y, c0, false);
        } else {
            context.text(font, c, x, y, c0);
        }
    }
}
