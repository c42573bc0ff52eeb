/*
 * Turns effect snapshots into a positioned list layout. visible filters snapshots by the list
 * settings and a comma-separated list of hidden ids, then sorts them. build formats each entry's
 * label, time and level badge, sizes one shared cell from the largest entry, places the icon, text
 * and bar inside that cell, and then place gives each cell a position in a line-wrapped grid. Text
 * widths come from the caller's measure function, so this class does no drawing.
 */
package com.calderel.potionhud.render;

import com.calderel.potionhud.EffectSnapshot;
import com.calderel.potionhud.PotionHudConfig;
import com.calderel.potionhud.util.DurationFormat;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.ToIntFunction;

public final class EntryLayout {
	private static final int GAP = 3;

	private EntryLayout() {
	}

	/**
	 * One laid-out effect: x and y are the cell's position within the whole layout, while the
	 * icon, label, time and bar coordinates are offsets inside the cell.
	 */
	public static final class Entry {
		public final EffectSnapshot snap;
		public final String label;
		public final String time;
		public final String badge;

		public int x;
		public int y;

		public int iconX;
		public int iconY;
		public int iconSize;

		public int labelX;
		public int labelY;

		public int timeX;
		public int timeY;

		public int barX;
		public int barY;
		public int barW;
		public int barH;
		public boolean barBehind;

		Entry(EffectSnapshot snap, String label, String time, String badge) {
			this.snap = snap;
			this.label = label;
			this.time = time;
			this.badge = badge;
		}
	}

	/**
	 * width and height cover the whole layout, and cellW and cellH are the single cell size every
	 * entry shares; all of them stay zero when there are no entries.
	 */
	public static final class Result {
		public final List<Entry> entries = new ArrayList<>();
		public int width;
		public int height;
		public int cellW;
		public int cellH;
	}

	public static List<EffectSnapshot> visible(
			PotionHudConfig.ListSettings cfg,
			List<EffectSnapshot> source
	) {
		List<String> hidden = parseHidden(cfg.hiddenEffects);

		List<EffectSnapshot> out = new ArrayList<>(source.size());

		for (EffectSnapshot snap : source) {
			// Each enabled filter drops the snapshot, and the hidden-id match is checked only
			// after all the flag filters.
			if (!snap.showIcon()) {
				continue;
			}

			if (cfg.hideAmbient && snap.ambient()) {
				continue;
			}

			if (cfg.hideParticleless && !snap.visible()) {
				continue;
			}

			if (cfg.hideInfinite && snap.infinite()) {
				continue;
			}

			if (cfg.hidePositive && snap.beneficial()) {
				continue;
			}

			if (cfg.hideNegative && snap.harmful()) {
				continue;
			}

			if (isHidden(hidden, snap)) {
				continue;
			}

			out.add(snap);
		}

		sort(out, cfg);
		return out;
	}

	private static void sort(List<EffectSnapshot> list, PotionHudConfig.ListSettings cfg) {
		Comparator<EffectSnapshot> by;

		// A null sort order falls back to TIME_LEFT.
		PotionHudConfig.SortOrder sortOrder = cfg.sortOrder == null
				? PotionHudConfig.SortOrder.TIME_LEFT
				: cfg.sortOrder;

		by = switch (sortOrder) {
			// Finite effects come first, shortest first, and infinite effects go last.
			case TIME_LEFT -> Comparator
					.comparingInt((EffectSnapshot snap) -> snap.infinite() ? 1 : 0)
					.thenComparingInt(EffectSnapshot::duration);
			// Infinite effects come first, then finite effects with the longest remaining duration
			// first.
			case TIME_LEFT_DESC -> Comparator
					.comparingInt((EffectSnapshot snap) -> snap.infinite() ? 0 : 1)
					.thenComparing(
							Comparator
									.comparingInt(EffectSnapshot::duration)
									.reversed()
					);
			case NAME -> Comparator.comparing(
					snap -> snap.displayName().getString(),
					String.CASE_INSENSITIVE_ORDER
			);
			case CATEGORY -> Comparator
					.comparingInt(EntryLayout::categoryRank)
					.thenComparingInt(EffectSnapshot::duration);
			case VANILLA -> Comparator.comparingInt(EffectSnapshot::duration).reversed();
			default -> Comparator.comparingInt(EffectSnapshot::duration);
		};

		list.sort(by);

		// List.sort is stable, so this second pass moves harmful effects to the end while keeping
		// the first ordering inside each group.
		if (cfg.harmfulLast) {
			list.sort(Comparator.comparingInt(snap -> snap.harmful() ? 1 : 0));
		}
	}

	/**
	 * Beneficial ranks 0, harmful 2 and anything else 1, so other effects sort between the two.
	 */
	private static int categoryRank(EffectSnapshot snap) {
		if (snap.beneficial()) {
			return 0;
		}

		if (snap.harmful()) {
			return 2;
		}

		return 1;
	}

	/**
	 * Pieces are trimmed and lowercased with Locale.ROOT so matching ignores case, and empty
	 * pieces such as the middle of "a,,b" are dropped.
	 */
	private static List<String> parseHidden(String raw) {
		if (raw == null || raw.isBlank()) {
			return List.of();
		}

		List<String> out = new ArrayList<>();

		for (String part : raw.split(",")) {
			String trimmed = part.trim().toLowerCase(Locale.ROOT);

			if (!trimmed.isEmpty()) {
				out.add(trimmed);
			}
		}

		return out;
	}

	private static boolean isHidden(List<String> hidden, EffectSnapshot snap) {
		if (hidden.isEmpty()) {
			return false;
		}

		// An entry matches either the full namespace:path identifier or only its path, so both
		// forms hide an effect.
		String full = snap.id().toString().toLowerCase(Locale.ROOT);
		String path = snap.id().getPath().toLowerCase(Locale.ROOT);

		for (String entry : hidden) {
			if (entry.equals(full) || entry.equals(path)) {
				return true;
			}
		}

		return false;
	}

	public static Result build(
			PotionHudConfig.ListSettings cfg,
			List<EffectSnapshot> effects,
			ToIntFunction<String> measure,
			int lineHeight
	) {
		Result result = new Result();

		// A null style falls back to FULL.
		PotionHudConfig.Style style = cfg.style == null ? PotionHudConfig.Style.FULL : cfg.style;
		boolean usesIcon = style != PotionHudConfig.Style.TEXT
				&& cfg.iconStyle != PotionHudConfig.IconStyle.NONE;
		// Icons are at least 4 pixels; TEXT style or the NONE icon style give size 0, which also
		// removes the icon's gap from the widths below.
		int iconSize = usesIcon ? Math.max(4, cfg.iconSize) : 0;
		int barH = cfg.showBar ? Math.max(1, cfg.barHeight) : 0;
		PotionHudConfig.BarStyle barStyle = cfg.barStyle == null
				? PotionHudConfig.BarStyle.UNDER_TEXT
				: cfg.barStyle;
		// Only strip bars add height under the row; a BEHIND_ROW bar spans the row area instead.
		boolean barStrip = cfg.showBar && barStyle != PotionHudConfig.BarStyle.BEHIND_ROW;

		// Empty input returns a result with all sizes zero, and place is never called with a count
		// of zero.
		if (effects.isEmpty()) {
			return result;
		}

		int cellW = 0;
		int cellH = 0;

		for (EffectSnapshot snap : effects) {
			String level = DurationFormat.level(
					snap.amplifier(),
					cfg.levelStyle,
					cfg.showLevelOne
			);
			String name = cfg.showName ? snap.displayName().getString() : "";
			String time = DurationFormat.time(
					snap.duration(),
					cfg.timeFormat,
					snap.infinite(),
					cfg.infiniteLabel
			);

			String label;
			String badge;

			// FULL and TEXT put the level after the name in the label, while other styles show the
			// level as a separate badge; name N and level L give the label "N L".
			if (style == PotionHudConfig.Style.FULL || style == PotionHudConfig.Style.TEXT) {
				label = level.isEmpty() ? name : (name.isEmpty() ? level : name + " " + level);
				badge = "";
			} else {
				label = "";
				badge = level;
			}

			// ICONS style drops the time text, so it adds no width.
			if (style == PotionHudConfig.Style.ICONS) {
				time = "";
			}

			Entry entry = new Entry(snap, label, time, badge);
			entry.iconSize = iconSize;
			result.entries.add(entry);

			int labelW = label.isEmpty() ? 0 : measure.applyAsInt(label);
			int timeW = time.isEmpty() ? 0 : measure.applyAsInt(time);

			int w;
			int h;

			// Each style has its own cell size; FULL with iconSize 18, label width 40 and time
			// width 20 gives 18 + 3 + 40 + 3 + 20 = 84 wide and max(18, lineHeight) high.
			switch (style) {
				case FULL -> {
					w = iconSize
							+ ((iconSize > 0 && (labelW > 0 || timeW > 0)) ? GAP : 0)
							+ labelW
							+ (timeW > 0 ? GAP + timeW : 0);
					h = Math.max(iconSize, lineHeight);
				}
				case COMPACT -> {
					w = iconSize + ((iconSize > 0 && timeW > 0) ? GAP : 0) + timeW;
					h = Math.max(iconSize, lineHeight);
				}
				case GRID -> {
					w = Math.max(iconSize, timeW);
					// In GRID the time sits one pixel below the icon.
					h = iconSize + (timeW > 0 ? 1 + lineHeight : 0);
				}
				case ICONS -> {
					w = iconSize;
					h = iconSize;
				}
				case TEXT -> {
					w = labelW + (timeW > 0 ? GAP + timeW : 0);
					h = lineHeight;
				}
				default -> {
					w = labelW;
					h = lineHeight;
				}
			}

			// A strip bar adds its height plus a one-pixel gap under the row.
			if (barStrip) {
				h += barH + 1;
			}

			// The cell is the maximum over all entries and at least 1, so every entry shares one
			// size and the columns line up.
			cellW = Math.max(cellW, Math.max(1, w));
			cellH = Math.max(cellH, Math.max(1, h));
		}

		result.cellW = cellW;
		result.cellH = cellH;

		// rowH is the content height without the strip bar, used to center the icon and the text
		// vertically.
		int rowH = cellH - (barStrip ? barH + 1 : 0);

		for (Entry entry : result.entries) {
			// Time widths are measured again here because the first pass did not store them.
			int timeW = entry.time.isEmpty() ? 0 : measure.applyAsInt(entry.time);

			if (style == PotionHudConfig.Style.GRID) {
				entry.iconX = (cellW - iconSize) / 2;
				entry.iconY = 0;

				entry.timeX = (cellW - timeW) / 2;
				entry.timeY = iconSize + 1;

				entry.labelX = 0;
				entry.labelY = 0;
			} else {
				entry.iconX = 0;
				// Icon and text are centered in the row; rowH 18 and lineHeight 9 give labelY 4.
				entry.iconY = (rowH - iconSize) / 2;

				entry.labelX = iconSize + (iconSize > 0 ? GAP : 0);
				entry.labelY = (rowH - lineHeight) / 2;

				// The time is right-aligned to the cell edge, so times line up across entries.
				entry.timeX = cellW - timeW;
				entry.timeY = entry.labelY;
			}

			entry.barBehind = cfg.showBar && barStyle == PotionHudConfig.BarStyle.BEHIND_ROW;

			if (!cfg.showBar) {
				continue;
			}

			if (entry.barBehind) {
				entry.barX = 0;
				entry.barY = 0;
				entry.barW = cellW;
				entry.barH = rowH;
				continue;
			}

			// UNDER_ICON applies only when an icon exists; otherwise the bar falls through to the
			// text-width bar below.
			if (barStyle == PotionHudConfig.BarStyle.UNDER_ICON && iconSize > 0) {
				entry.barX = entry.iconX;
				entry.barY = rowH + 1;
				entry.barW = iconSize;
				entry.barH = barH;
				continue;
			}

			// GRID and ICONS bars span the whole cell, while other styles start the bar under the
			// label.
			int start = (style == PotionHudConfig.Style.GRID || style == PotionHudConfig.Style.ICONS)
					? 0
					: entry.labelX;

			entry.barX = start;
			entry.barY = rowH + 1;
			entry.barW = cellW - start;
			entry.barH = barH;
		}

		place(result, cfg);
		return result;
	}

	private static void place(Result result, PotionHudConfig.ListSettings cfg) {
		int count = result.entries.size();

		int perLine = Math.max(1, Math.min(8, cfg.columns));
		int spacing = Math.max(0, cfg.spacing);

		// A null direction falls back to DOWN.
		PotionHudConfig.Direction direction = cfg.direction == null
				? PotionHudConfig.Direction.DOWN
				: cfg.direction;

		boolean horizontalFlow = direction == PotionHudConfig.Direction.DOWN
				|| direction == PotionHudConfig.Direction.UP;

		int alongLine = Math.min(count, perLine);
		int lines = (count + perLine - 1) / perLine;

		int stepX = result.cellW + spacing;
		int stepY = result.cellH + spacing;

		if (horizontalFlow) {
			result.width = alongLine * result.cellW + (alongLine - 1) * spacing;
			result.height = lines * result.cellH + (lines - 1) * spacing;
		} else {
			result.width = lines * result.cellW + (lines - 1) * spacing;
			result.height = alongLine * result.cellH + (alongLine - 1) * spacing;
		}

		for (int i = 0; i < count; i++) {
			Entry entry = result.entries.get(i);

			int line = i / perLine;
			int index = i % perLine;

			if (horizontalFlow) {
				entry.x = index * stepX;
				// UP counts lines from the bottom edge, so the first line sits at the bottom.
				entry.y = direction == PotionHudConfig.Direction.DOWN
						? line * stepY
						: result.height - result.cellH - line * stepY;
			} else {
				entry.y = index * stepY;
				entry.x = direction == PotionHudConfig.Direction.RIGHT
						? line * stepX
						: result.width - result.cellW - line * stepX;
			}
		}
	}

	/**
	 * Gives the size of a single FULL-style entry showing the given text, without any bar height,
	 * and at least 1 in each dimension.
	 */
	public static int[] placeholderSize(
			PotionHudConfig.ListSettings cfg,
			ToIntFunction<String> measure,
			int lineHeight,
			String text
	) {
		boolean usesIcon = cfg.style != PotionHudConfig.Style.TEXT
				&& cfg.iconStyle != PotionHudConfig.IconStyle.NONE;
		int iconSize = usesIcon ? Math.max(4, cfg.iconSize) : 0;

		int w = iconSize + (iconSize > 0 ? GAP : 0) + measure.applyAsInt(text);
		int h = Math.max(iconSize, lineHeight);

		return new int[]{
				Math.max(1, w),
				Math.max(1, h)
		};
	}

	public static int gap() {
		return GAP;
	}
}
