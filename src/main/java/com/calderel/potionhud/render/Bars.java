/*
 * Fill helpers that draw solid, rounded and progress rectangles through GuiGraphicsExtractor.fill,
 * plus ARGB color arithmetic. Every drawing method skips zero or negative sizes, and rect and
 * roundedRect also skip colors whose alpha is zero.
 */
package com.calderel.potionhud.render;

import net.minecraft.client.gui.GuiGraphicsExtractor;

public final class Bars {
	private Bars() {
	}

	public static void rect(GuiGraphicsExtractor context, int x, int y, int w, int h, int argb) {
		if (w <= 0 || h <= 0 || (argb >>> 24) == 0) {
			return;
		}
		context.fill(x, y, x + w, y + h, argb);
	}

	public static void roundedRect(GuiGraphicsExtractor context, int x, int y, int w, int h, int radius, int argb) {
		if (w <= 0 || h <= 0 || (argb >>> 24) == 0) {
			return;
		}

		// The radius is capped at half the shorter side so the top and bottom arcs never overlap;
		// for example, w=10, h=6 and radius=5 give r=3.
		int r = Math.min(radius, Math.min(w, h) / 2);

		if (r <= 0) {
			rect(context, x, y, w, h, argb);
			return;
		}

		// Rows are filled one pixel high; each corner row is inset by r minus the circle's
		// horizontal reach at that row. With r=3, row 0 has dy=2, sqrt(5) floors to 2, giving
		// inset 1, while row 2 has dy=0 and inset 0; the bottom rows mirror this.
		for (int row = 0; row < h; row++) {
			int inset = 0;

			if (row < r) {
				int dy = r - row - 1;
				inset = r - (int) Math.floor(Math.sqrt((double) r * r - (double) dy * dy));
			} else if (row >= h - r) {
				int dy = row - (h - r);
				inset = r - (int) Math.floor(Math.sqrt((double) r * r - (double) dy * dy));
			}

			int rowWidth = w - inset * 2;

			if (rowWidth > 0) {
				context.fill(
						x + inset,
						y + row,
						x + inset + rowWidth,
						y + row + 1,
						argb
				);
			}
		}

	}

	public static void progress(
			GuiGraphicsExtractor context,
			int x,
			int y,
			int w,
			int h,
			float progress,
			int trackArgb,
			int fillArgb
	) {
		if (w <= 0 || h <= 0) {
			return;
		}

		// The track is drawn first, so it still shows at zero progress.
		rect(context, x, y, w, h, trackArgb);

		if (progress <= 0f) {
			return;
		}

		if (progress > 1f) {
			progress = 1f;
		}

		// Any positive progress fills at least one pixel; for example, w=50 and progress 0.005
		// round to 0 and become 1.
		int filled = Math.max(1, Math.round(w * progress));
		rect(context, x, y, Math.min(filled, w), h, fillArgb);
	}

	/**
	 * Only the alpha channel is scaled, and factors of 1 or more return the color unchanged, so
	 * alpha is never raised; 0x80FFFFFF with factor 0.5 gives alpha 64.
	 */
	public static int withAlpha(int argb, float factor) {
		if (factor >= 1f) {
			return argb;
		}

		if (factor < 0f) {
			factor = 0f;
		}

		int a = Math.round(((argb >>> 24) & 0xFF) * factor);

		return (a << 24) | (argb & 0xFFFFFF);
	}

	/** Packs an RGB color with an opacity (0–255) into ARGB. */
	public static int packBg(int color, int opacity) {
		return ((opacity & 0xFF) << 24) | (color & 0xFFFFFF);
	}

	/** Linearly blends the RGB channels of two colors. {@code t}: 0 = {@code from}, 1 = {@code to}. */
	public static int lerpColor(int from, int to, float t) {
		if (t <= 0f) {
			return from;
		}
		if (t >= 1f) {
			return to;
		}

		// Between the endpoints the result carries zero alpha, while at t<=0 or t>=1 the input is
		// returned with its own alpha byte.
		int r = (int) (((from >> 16) & 0xFF) + (((to >> 16) & 0xFF) - ((from >> 16) & 0xFF)) * t);
		int g = (int) (((from >> 8) & 0xFF) + (((to >> 8) & 0xFF) - ((from >> 8) & 0xFF)) * t);
		int b = (int) ((from & 0xFF) + ((to & 0xFF) - (from & 0xFF)) * t);

		return (r << 16) | (g << 8) | b;
	}
}
