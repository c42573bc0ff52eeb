// Stand-in for Minecraft's GUI renderer: nothing is drawn on a screen; each draw call becomes one
// line (kind, screen position after the pose, size, ARGB colour, and the text or sprite id).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class GuiGraphicsExtractor {
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final int guiWidth;
    private final int guiHeight;
    private final List<String> lines = new ArrayList<>();

    public GuiGraphicsExtractor(int guiWidth, int guiHeight) {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
    }

    /** The draw calls made so far, one line each. */
    public List<String> lines() {
        return lines;
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    public int guiWidth() {
        return guiWidth;
    }

    public int guiHeight() {
        return guiHeight;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        record("fill", x1, y1, x2 - x1, y2 - y1, color, "");
    }

    public void text(Font font, Component text, int x, int y, int color) {
        text(font, text, x, y, color, true);
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        record("text", x, y, font.width(text), font.lineHeight, color, "\"" + text.getString() + "\""
                + (shadow ? " shadow" : "") + (text.font() == null ? "" : " font=" + text.font()));
    }

    public void blitSprite(String pipeline, Identifier sprite, int x, int y, int width, int height, int color) {
        record("sprite", x, y, width, height, color, sprite.toString());
    }

    private void record(String kind, int x, int y, int width, int height, int color, String what) {
        Vector2f at = pose.transformPosition(x, y, new Vector2f());
        lines.add(String.format(Locale.ROOT, "%s %s,%s %sx%s #%08X %s", kind, num(at.x), num(at.y),
                num(width * pose.m00()), num(height * pose.m11()), color, what).trim());
    }

    /** Whole numbers without a fraction, others to one decimal. */
    private static String num(float value) {
        return value == Math.rint(value) ? Integer.toString(Math.round(value))
                : String.format(Locale.ROOT, "%.1f", value);
    }
}
