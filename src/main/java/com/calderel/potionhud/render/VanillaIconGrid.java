package com.calderel.potionhud.render;

import com.calderel.potionhud.EffectSnapshot;
import com.calderel.potionhud.PotionHudConfig;
import com.calderel.potionhud.util.DurationFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;

/**
 * Vanilla's corner grid, owned.
 *
 * <p>In ENHANCED mode the grid of effect icons is drawn here instead of by
 * vanilla, with a configurable duration bar, timer and level on each icon.
 * Position, spacing and icon size come from the display settings.
 */
public final class VanillaIconGrid {

    /** Vanilla sizes. */
    public static final int FRAME_INSET = 3;
    /**
     * Horizontal distance between icons in a row; the 24 px frame plus one pixel.
     */
    private static final int VANILLA_PITCH = 25;
    /**
     * Vertical offset of the second (non-beneficial) row.
     */
    private static final int VANILLA_ROW_GAP = 26;
    private static final int VANILLA_ORIGIN_X = 0;
    private static final int VANILLA_ORIGIN_Y = 1;
    private static final int VANILLA_CELL = 24;

    /** Remaining ticks below which an icon starts to blink out. */
    private static final int VANILLA_FADE_TICKS = 200;

    /** What vanilla draws, projected onto the grid settings. */
    private static final PotionHudConfig.DisplaySettings VANILLA_GEOMETRY = vanillaGeometry();

    private static PotionHudConfig.DisplaySettings vanillaGeometry() {
        PotionHudConfig.DisplaySettings g = new PotionHudConfig.DisplaySettings();
        g.gridPitch = VANILLA_PITCH;
        g.gridRowGap = VANILLA_ROW_GAP;
        g.gridOriginX = VANILLA_ORIGIN_X;
        g.gridOriginY = VANILLA_ORIGIN_Y;
        g.gridIconSize = VANILLA_CELL;
        return g;
    }

    private static final Identifier FRAME = Identifier.fromNamespaceAndPath("minecraft",
            "hud/effect_background");
    private static final Identifier FRAME_AMBIENT = Identifier.fromNamespaceAndPath("minecraft",
            "hud/effect_background_ambient");

    private VanillaIconGrid() {
    }

    /**
     * The grid is drawn here only while the HUD is enabled and the mode is
     * ENHANCED.
     */
    public static boolean drawsOwnGrid(PotionHudConfig.DisplaySettings cfg) {
        if (!cfg.enabled) return false;
        PotionHudConfig.DisplayMode mode = cfg.mode == null ? PotionHudConfig.DisplayMode.ENHANCED : cfg.mode;
        return mode == PotionHudConfig.DisplayMode.ENHANCED;
    }

    /**
     * @return the icon-grid geometry to place with: the user's grid while it is
     *         drawn here, vanilla's otherwise.
     */
    public static PotionHudConfig.DisplaySettings geometryFor(PotionHudConfig.DisplaySettings cfg) {
        return drawsOwnGrid(cfg) ? cfg : VANILLA_GEOMETRY;
    }

    /** One effect's slot, by its top-left corner. */
    public record Cell(EffectSnapshot snap, int x, int y) {
    }

    public static int cellSize(PotionHudConfig.DisplaySettings cfg) {
        // Floor of 8 keeps the frame and inset icon from collapsing on small or negative settings.
        return Math.max(8, cfg.gridIconSize);
    }

    /**
     * Place the effects the way vanilla does: beneficial effects in the top row,
     * the rest in a second row below, each row growing leftward from the right
     * edge of the screen.
     */
    public static List<Cell> layout(PotionHudConfig.DisplaySettings cfg, List<EffectSnapshot> effects, int screenWidth) {
        List<EffectSnapshot> ordered = vanillaOrder(effects);
        List<Cell> cells = new ArrayList<>(ordered.size());
        // Same floor of 8 stops a zero or negative pitch from stacking icons together.
        int pitch = Math.max(8, cfg.gridPitch);
        int beneficial = 0;
        int other = 0;
        for (EffectSnapshot snap : ordered) {
            int y = cfg.gridOriginY;
            int x;
            if (snap.beneficial()) {
                // Pre-increment: the first icon sits one full pitch left of the edge. Example:
                // width 320, origin 0, pitch 25 gives x = 295, then 270.
                x = screenWidth + cfg.gridOriginX - pitch * ++beneficial;
            } else {
                // Row two starts again at the right edge, one row gap lower.
                x = screenWidth + cfg.gridOriginX - pitch * ++other;
                // gridOriginY is applied to both rows; only the second adds the row gap.
                y += cfg.gridRowGap;
            }
            cells.add(new Cell(snap, x, y));
        }
        return cells;
    }

    /** @return the drawn grid's box as {x, y, width, height}, or null when there are no cells. */
    public static int[] bounds(PotionHudConfig.DisplaySettings cfg, List<Cell> cells) {
        if (cells.isEmpty()) return null;
        int cell = cellSize(cfg);
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        for (Cell c : cells) {
            minX = Math.min(minX, c.x());
            minY = Math.min(minY, c.y());
            maxX = Math.max(maxX, c.x() + cell);
            maxY = Math.max(maxY, c.y() + cell);
        }
        // Width and height are at least 1, so callers never get an empty box.
        return new int[]{minX, minY, Math.max(1, maxX - minX), Math.max(1, maxY - minY)};
    }

    /**
     * Vanilla's order: only effects that show an icon, sorted by ambient flag,
     * duration and colour, then reversed, so ambient effects come first and
     * longer durations before shorter.
     */
    public static List<EffectSnapshot> vanillaOrder(List<EffectSnapshot> source) {
        List<EffectSnapshot> out = new ArrayList<>(source.size());
        for (EffectSnapshot snap : source) {
            if (snap.showIcon()) out.add(snap);
        }
        // Ascending by ambient, duration, colour; the reverse below turns all three descending.
        out.sort(Comparator
                .comparingInt((EffectSnapshot snap) -> snap.ambient() ? 1 : 0)
                .thenComparingInt(EffectSnapshot::duration)
                .thenComparingInt(EffectSnapshot::color));
        // Effects equal on all three keys also come out in reverse input order.
        Collections.reverse(out);
        return out;
    }

    /**
     * The frame and the icon. Bound by {@link #cellSize}: vanilla's 24 px frame
     * with the 18 px icon inside, shrunk together rather than one leaving its
     * inset behind.
     */
    public static void drawIcons(GuiGraphicsExtractor context, TextSink sink,
                                 PotionHudConfig.DisplaySettings cfg, List<Cell> cells) {
        int cell = cellSize(cfg);
        // Example: a 24 px cell minus 3 px inset on each side gives an 18 px icon; never below 1.
        int inner = Math.max(1, cell - 2 * FRAME_INSET);
        // Frame tint carries only the sink alpha; the icon also gets the expiry fade.
        int frameTint = sink.col(0xFFFFFFFF);
        for (Cell c : cells) {
            EffectSnapshot snap = c.snap();
            Identifier frame = snap.ambient() ? FRAME_AMBIENT : FRAME;
            context.blitSprite(RenderPipelines.GUI_TEXTURED, frame, c.x(), c.y(), cell, cell,
                    frameTint);
            PotionIcons.draw(context, snap, c.x() + FRAME_INSET, c.y() + FRAME_INSET, inner,
                    PotionHudConfig.IconStyle.SPRITE, sink.col(ARGB.white(expiryFade(snap))));
        }
    }

    /**
     * Icon alpha for a finite, non-ambient effect in its last
     * {@value #VANILLA_FADE_TICKS} ticks: a falling floor plus a cosine swing
     * that grows as the time runs out. Otherwise fully opaque.
     */
    private static float expiryFade(EffectSnapshot snap) {
        if (snap.ambient() || snap.infinite()) return 1f;
        int duration = snap.duration();
        if (duration > VANILLA_FADE_TICKS) return 1f;
        // Floor falls linearly from 0.5 at 50 ticks to 0 at 0 ticks; above 50 it stays 0.5.
        float floor = Mth.clamp((duration / 10.0F) / 5.0F * 0.5F, 0.0F, 0.5F);
        // Integer division: duration / 20 is whole seconds. Swing is 0 at 200 ticks and rises to
        // 0.25 at 0–19 ticks.
        float swing = Mth.clamp(((10 - duration / 20) / 10.0F) * 0.25F, 0.0F, 0.25F);
        // cos period is 10 ticks, so the icon pulses twice a second. Example: 100 ticks gives
        // floor 0.5, swing 0.125, cos(20π) = 1, alpha 0.625.
        return Mth.clamp(floor + (float) Math.cos(duration * Math.PI / 5.0D) * swing, 0.0F, 1.0F);
    }

    /**
     * Bar, timer and level, laid over the icons. Effects under the warning
     * threshold use the warning colour and, when enabled, blink.
     */
    public static void drawExtras(GuiGraphicsExtractor context, TextSink sink,
                                  PotionHudConfig.DisplaySettings cfg, List<Cell> cells) {
        int cell = cellSize(cfg);
        // Threshold is at least 1 second: 0 or negative settings become 20 ticks.
        int warnTicks = Math.max(1, cfg.warnThresholdSeconds) * 20;
        // Saved so the per-cell blink alpha is undone after the loop.
        float base = sink.alpha();
        for (Cell c : cells) {
            EffectSnapshot snap = c.snap();
            boolean warning = cfg.warnLowTime && !snap.infinite() && snap.duration() <= warnTicks;
            // Blink multiplies the caller's alpha instead of replacing it.
            float fade = base * (warning && cfg.warnBlink ? blink() : 1f);
            sink.setAlpha(fade);
            drawDuration(context, cfg, snap, c.x(), c.y(), cell, warning, fade);
            if (cfg.vanillaTimer) {
                String time = DurationFormat.time(snap.duration(), PotionHudConfig.TimeFormat.CLOCK,
                        snap.infinite(), PotionHudConfig.instance.list.infiniteLabel);
                if (!time.isEmpty()) {
                    int color = warning ? opaque(cfg.warnColor) : opaque(cfg.vanillaTimerColor);
                    // Text is half-scale; topY is 10 px above the cell bottom so the timer sits
                    // over the bar.
                    drawSmall(context, sink, time, c.x() + cell / 2.0F, c.y() + cell - 10.0F, color, true);
                }
            }
            if (cfg.vanillaLevel) {
                String level = DurationFormat.level(snap.amplifier(),
                        PotionHudConfig.instance.list.levelStyle, false);
                if (!level.isEmpty()) {
                    drawSmall(context, sink, level, c.x() + FRAME_INSET, c.y() + 1.0F, 0xFFFFFFFF,
                            false);
                }
            }
        }
        sink.setAlpha(base);
    }

    private static void drawDuration(GuiGraphicsExtractor context, PotionHudConfig.DisplaySettings cfg,
                                     EffectSnapshot snap, int x, int y, int cell, boolean warning, float fade) {
        PotionHudConfig.VanillaBar style = cfg.vanillaBar == null
                ? PotionHudConfig.VanillaBar.UNDERLINE : cfg.vanillaBar;
        if (style == PotionHudConfig.VanillaBar.NONE || snap.infinite()) return;
        // Unlike drawIcons, this is not floored at 1; under 4 px there is no room for a bar.
        int inner = cell - 2 * FRAME_INSET;
        if (inner < 4) return;
        // Progress is clamped since the snapshot's value may fall outside [0,1].
        float progress = Math.max(0.0F, Math.min(1.0F, snap.progress()));
        // Only RGB is taken from configured colours; the alpha comes from the fixed constants
        // combined below.
        int rgb = warning ? (cfg.warnColor & 0x00FFFFFF)
                : cfg.vanillaBarEffectColor ? (snap.color() & 0x00FFFFFF)
                : (cfg.vanillaBarColor & 0x00FFFFFF);
        if (style == PotionHudConfig.VanillaBar.DRAIN) {
            // Darken the spent part of the icon from the top down, and tint the
            // whole icon while warning.
            int spent = Math.round(inner * (1.0F - progress));
            if (spent > 0) {
                Bars.rect(context, x + FRAME_INSET, y + FRAME_INSET, inner, spent, Bars.withAlpha(0x66000000, fade));
            }
            if (warning) {
                Bars.rect(context, x + FRAME_INSET, y + FRAME_INSET, inner, inner, Bars.withAlpha(0x30000000 | rgb, fade));
            }
            return;
        }
        // Thickness is kept in 1–3 px whatever the setting.
        int thickness = Math.max(1, Math.min(3, cfg.vanillaBarThickness));
        int barY = y + cell - FRAME_INSET - thickness;
        int filled = Math.round(inner * progress);
        Bars.rect(context, x + FRAME_INSET, barY, inner, thickness, Bars.withAlpha(0x50000000, fade));
        if (filled > 0) {
            Bars.rect(context, x + FRAME_INSET, barY, filled, thickness, Bars.withAlpha(0xE0000000 | rgb, fade));
            // Highlight line above the bar is skipped when it would reach the cell's top edge.
            if (barY - 1 > y) {
                Bars.rect(context, x + FRAME_INSET, barY - 1, filled, 1, Bars.withAlpha(0x40000000 | rgb, fade));
            }
        }
    }

    /** Half-scale text, optionally centred on {@code centerX}. */
    private static void drawSmall(GuiGraphicsExtractor context, TextSink sink, String text,
                                  float centerX, float topY, int color, boolean centered) {
        final float scale = 0.5F;
        int width = sink.width(text);
        context.pose().pushMatrix();
        // Translation is in unscaled units, so half the measured width is scaled by 0.5 before
        // centring.
        context.pose().translate(centered ? centerX - (width * scale) / 2.0F : centerX, topY);
        context.pose().scale(scale, scale);
        sink.text(context, text, 0, 0, color);
        context.pose().popMatrix();
    }

    private static float blink() {
        double t = (System.currentTimeMillis() % 800L) / 800.0D;
        // 800 ms cycle: |sin| over half a turn peaks once per cycle, so alpha runs 0.45 → 1 →
        // 0.45.
        return 0.45F + 0.55F * (float) Math.abs(Math.sin(t * Math.PI));
    }

    private static int opaque(int rgb) {
        // Forces full alpha so a configured colour with zero alpha still shows.
        return 0xFF000000 | (rgb & 0x00FFFFFF);
    }
}
