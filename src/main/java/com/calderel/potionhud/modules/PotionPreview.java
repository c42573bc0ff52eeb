/*
 * Supplies the host's preview with a potion HUD sample built from the tracked effect snapshots
 * passed through preview substitutes. The config picks the path: the icon grid when the display
 * master switch is off or the mode is VANILLA or ENHANCED, the custom list when enabled in CUSTOM
 * mode, and nothing otherwise. Width, height and render each recompute the grid layout from the
 * current config, so the reported size matches what render draws.
 */
package com.calderel.potionhud.modules;

import com.calderel.potionhud.EffectTracker;
import com.calderel.potionhud.PotionHudConfig;
import com.calderel.potionhud.render.PreviewEffects;
import com.calderel.potionhud.render.TextSink;
import com.calderel.potionhud.render.VanillaIconGrid;
import com.calderel.potionhud.view.PotionListView;
import com.calderel.simplecps.api.HudPreview;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;

final class PotionPreview implements HudPreview {
	/**
	 * Fixed width passed to VanillaIconGrid.layout for every preview grid layout.
	 */
	private static final int GRID_REF_WIDTH = 320;
	private final TextSink sink = new TextSink();
	private final PotionListView view = new PotionListView(
			() -> PreviewEffects.forList(EffectTracker.snapshots()), true);

	private static PotionHudConfig.DisplaySettings display() {
		return PotionHudConfig.instance.display;
	}

	private static PotionHudConfig.DisplayMode mode() {
		PotionHudConfig.DisplayMode mode = display().mode;
		// A null mode is treated as ENHANCED, which also selects the grid.
		return mode == null ? PotionHudConfig.DisplayMode.ENHANCED : mode;
	}

	private static boolean grid() {
		PotionHudConfig.DisplaySettings d = display();
		if (!d.enabled) return true; // Master OFF: always preview the grid.
		PotionHudConfig.DisplayMode mode = mode();
		return mode == PotionHudConfig.DisplayMode.VANILLA
				|| mode == PotionHudConfig.DisplayMode.ENHANCED;
	}

	private static boolean list() {
		return display().enabled && mode() == PotionHudConfig.DisplayMode.CUSTOM;
	}

	private static boolean extras() {
		return VanillaIconGrid.drawsOwnGrid(display());
	}

	private static PotionHudConfig.DisplaySettings geometry() {
		return VanillaIconGrid.geometryFor(display());
	}

	private static List<VanillaIconGrid.Cell> cells() {
		return VanillaIconGrid.layout(geometry(), PreviewEffects.forGrid(EffectTracker.snapshots()), GRID_REF_WIDTH);
	}

	private static int[] gridRect() {
		return VanillaIconGrid.bounds(geometry(), cells());
	}

	@Override
	public int width() {
		if (grid()) {
			int[] rect = gridRect();
			// bounds yields x, y, width and height; a null rect means there is nothing to show, so
			// the preview size is zero.
			return rect == null ? 0 : rect[2];
		}
		return list() ? view.scaledWidth(sink) : 0;
	}

	@Override
	public int height() {
		if (grid()) {
			int[] rect = gridRect();
			return rect == null ? 0 : rect[3];
		}
		return list() ? view.scaledHeight(sink) : 0;
	}

	@Override
	public void render(GuiGraphicsExtractor context, float tickDelta) {
		sink.setAlpha(1f);
		if (grid()) {
			drawGrid(context);
		} else if (list()) {
			PotionListView.Frame frame = view.frame(sink);
			view.draw(context, sink, frame, 0, 0);
		}
	}

	private void drawGrid(GuiGraphicsExtractor context) {
		PotionHudConfig.DisplaySettings geomSettings = geometry();
		List<VanillaIconGrid.Cell> cells = cells();
		int[] rect = VanillaIconGrid.bounds(geomSettings, cells);
		if (rect == null) return;
		context.pose().pushMatrix();
		// Shifting by the grid's top-left corner makes the drawn grid start at the preview origin,
		// so it fits the size reported by width and height.
		context.pose().translate(-rect[0], -rect[1]);
		VanillaIconGrid.drawIcons(context, sink, geomSettings, cells);
		// Extras are drawn only when the config makes the grid draw itself rather than leaving the
		// icons to the game's own display.
		if (extras()) VanillaIconGrid.drawExtras(context, sink, display(), cells);
		context.pose().popMatrix();
	}

}
