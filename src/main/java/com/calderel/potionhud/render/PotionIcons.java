/*
 * Draws an effect's icon as a square of the given size, using either the effect's HUD sprite or a
 * bordered colored dot. The DOT style, or a missing sprite, draws the dot, and the NONE style or a
 * non-positive size draws nothing. The dot's color comes from the snapshot's color, falling back
 * to a fixed color for each category when that color is zero.
 */
package com.calderel.potionhud.render;

import com.calderel.potionhud.EffectSnapshot;
import com.calderel.potionhud.PotionHudConfig;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffectCategory;

public final class PotionIcons {
	private static final int BENEFICIAL = 0x55FF55;
	private static final int HARMFUL = 0xFF5555;
	private static final int NEUTRAL = 0x55AAFF;

	private PotionIcons() {
	}

	public static void draw(
			GuiGraphicsExtractor context,
			EffectSnapshot snap,
			int x,
			int y,
			int size,
			PotionHudConfig.IconStyle style,
			int tint
	) {
		if (style == PotionHudConfig.IconStyle.NONE || size <= 0) {
			return;
		}

		int rgb = effectColor(snap);

		if (style == PotionHudConfig.IconStyle.DOT) {
			drawDot(context, rgb, x, y, size, tint);
			return;
		}

		Identifier sprite = Hud.getMobEffectSprite(snap.effect());

		if (sprite == null) {
			drawDot(context, rgb, x, y, size, tint);
			return;
		}

		context.blitSprite(RenderPipelines.GUI_TEXTURED, sprite, x, y, size, size, tint);
	}

	private static void drawDot(
			GuiGraphicsExtractor context,
			int rgb,
			int x,
			int y,
			int size,
			int tint
	) {
		// The dot uses only the tint's alpha; the tint's RGB is ignored.
		int alpha = (tint >>> 24) & 0xFF;

		rgb &= 0xFFFFFF;

		int fill = (alpha << 24) | rgb;
		// The border is the effect color at 55% brightness.
		int border = (alpha << 24) | darken(rgb, 0.55f);

		// The inner fill is inset one pixel on each side so the darker border shows as a ring;
		// size 9 gives an outer radius of 3 and an inner radius of 2.
		int radius = Math.max(2, size / 3);

		Bars.roundedRect(context, x, y, size, size, radius, border);
		Bars.roundedRect(context, x + 1, y + 1, size - 2, size - 2, Math.max(1, radius - 1), fill);
	}

	public static int effectColor(EffectSnapshot snap) {
		// An RGB of zero counts as having no color, so the category color is used instead.
		int color = snap.color() & 0xFFFFFF;
		return color != 0 ? color : categoryColor(snap.category());
	}

	public static int categoryColor(MobEffectCategory category) {
		if (category == MobEffectCategory.BENEFICIAL) {
			return BENEFICIAL;
		}

		if (category == MobEffectCategory.HARMFUL) {
			return HARMFUL;
		}

		return NEUTRAL;
	}

	private static int darken(int rgb, float factor) {
		int r = (int) (((rgb >> 16) & 0xFF) * factor);
		int g = (int) (((rgb >> 8) & 0xFF) * factor);
		int b = (int) ((rgb & 0xFF) * factor);

		return (r << 16) | (g << 8) | b;
	}
}
