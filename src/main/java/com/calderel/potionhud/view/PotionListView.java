/*
 * Lays out and draws the list of active effects as a HUD block. frame reads snapshots from the
 * supplier, filters them through EntryLayout.visible, and builds either one merged layout or
 * separate harmful and non-harmful groups with an unscaled bounding box, sizing a placeholder when
 * nothing is visible but display is forced. draw applies the anchored translation and uniform
 * scale, paints backgrounds, bars, icons, text and badges per entry, then drops appear-animations
 * for effects no longer in the source. Across frames the instance keeps per-effect appear tweens,
 * the last non-empty frame for fade-outs, a combo pulse deadline and a rainbow hue.
 */
package com.calderel.potionhud.view;

import com.calderel.potionhud.EffectSnapshot;
import com.calderel.potionhud.HudCompat;
import com.calderel.potionhud.PotionHudConfig;
import com.calderel.potionhud.render.Bars;
import com.calderel.potionhud.render.EntryLayout;
import com.calderel.potionhud.render.PotionIcons;
import com.calderel.potionhud.render.TextSink;
import com.calderel.potionhud.util.Tween;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.util.Mth;

/**
 * The custom potion-list HUD view. Holds all layout, styling, color, dynamic
 * state, and animation logic for the list.
 *
 * <p>Built fresh per frame: {@link #frame} lays out the per-view
 * {@link EntryLayout}s, and {@link #draw} renders them. All text goes through a
 * {@link TextSink}; {@link #scale} is a uniform pose scale.</p>
 */
public final class PotionListView {
    /**
     * Queried on every effects() call, so a single frame reads it several times: in hasContent,
     * frame and pruneAnimations.
     */
    private final Supplier<List<EffectSnapshot>> source;
    /**
     * When true the view always counts as having content, shows the placeholder when empty, and
     * ignores the detached group offsets.
     */
    private final boolean standIn;
    /**
     * Keyed by EffectSnapshot.key(); a tween lives as long as its key stays in the source, so each
     * effect's fade-in plays once.
     */
    private final Map<String, Tween> entryAnims = new HashMap<>();
    /**
     * Last frame that had entries; draw reuses it while the sink alpha is below 1 so the fade-out
     * still shows the old content.
     */
    private Frame lastFrame;
    /**
     * Wall-clock milliseconds until which beneficial entries are tinted toward white; 0 means no
     * pulse.
     */
    private long comboPulseUntil = 0L;
    /**
     * Hue in degrees, advanced once per rainbow-coloured entry drawn, not once per frame.
     */
    private float rainbowHue = 0f;

    public PotionListView(Supplier<List<EffectSnapshot>> source, boolean standIn) {
        this.source = source;
        this.standIn = standIn;
    }

    private static final int PADDING = 2;
    private static final String PLACEHOLDER = "Potion HUD";

    private List<EffectSnapshot> effects() {
        List<EffectSnapshot> s = source.get();
        // A null list from the supplier is treated as no effects.
        return s != null ? s : List.of();
    }

    private static PotionHudConfig.ListSettings cfg() {
        return PotionHudConfig.instance.list;
    }

    private static PotionHudConfig.DisplaySettings warn() {
        return PotionHudConfig.instance.display;
    }

    /**
     * Pre-laid-out view content plus the bounding box of the drawable group(s).
     * Every field is in unscaled units.
     */
    public static final class Frame {
        public EntryLayout.Result merged;
        public EntryLayout.Result positive;
        public EntryLayout.Result negative;
        public int positiveX;
        public int positiveY;
        public int negativeX;
        public int negativeY;
        /**
         * Union bounding box of drawable content (unscaled).
         */
        public int width = 1;
        public int height = 1;
        /**
         * True when the view is empty but should draw the placeholder.
         */
        public boolean placeholder;

        public boolean isEmpty() {
            if (merged != null)
                return merged.entries.isEmpty();
            boolean p = positive == null || positive.entries.isEmpty();
            boolean n = negative == null || negative.entries.isEmpty();
            return p && n;
        }
    }

    /**
     * Pose scale applied on top of the natural pixel layout.
     */
    public float scale() {
        // The config scale is a percentage: 150 gives 1.5, and anything at or below 10 clamps to
        // 0.1, so the layout never collapses to zero or flips.
        return Math.max(0.1f, cfg().scale / 100f);
    }

    /**
     * Whether this view has anything to occupy space at all (effects or
     * placeholder).
     */
    public boolean hasContent() {
        PotionHudConfig.ListSettings cfg = cfg();
        // Forced display counts as content even with no effects, because frame will size the
        // placeholder to fill the space.
        if (cfg.alwaysShow || standIn || HudCompat.editorOpen())
            return true;
        return !EntryLayout.visible(cfg, effects()).isEmpty();
    }

    /**
     * Lays the view out in unscaled pixels using {@code sink} for measurement.
     */
    public Frame frame(TextSink sink) {
        PotionHudConfig.ListSettings cfg = cfg();
        Frame f = new Frame();
        int lh = sink.lineHeight();
        List<EffectSnapshot> eff = EntryLayout.visible(cfg, effects());

        if (!cfg.splitGroups) {
            f.merged = EntryLayout.build(cfg, eff, sink::width, lh);
            f.width = Math.max(1, f.merged.width);
            f.height = Math.max(1, f.merged.height);
        } else {
            List<EffectSnapshot> pos = new ArrayList<>();
            List<EffectSnapshot> neg = new ArrayList<>();
            for (EffectSnapshot e : eff)
                (e.harmful() ? neg : pos).add(e);
            f.positive = EntryLayout.build(cfg, pos, sink::width, lh);
            f.negative = EntryLayout.build(cfg, neg, sink::width, lh);
            // Needs both group results already built, since it reads their sizes to place them and
            // compute the union box.
            placeGroups(f, cfg);
        }

        if (f.isEmpty()) {
            // An empty frame that is not showing the placeholder keeps its default 1x1 size.
            f.placeholder = standIn || HudCompat.editorOpen() || cfg.alwaysShow;
            if (f.placeholder) {
                int[] size = EntryLayout.placeholderSize(cfg, sink::width, lh, PLACEHOLDER);
                // Background padding is added on both sides: a 60x12 placeholder with background
                // becomes 64x16.
                f.width = size[0] + (cfg.showBackground ? PADDING * 2 : 0);
                f.height = size[1] + (cfg.showBackground ? PADDING * 2 : 0);
            }
        }
        return f;
    }

    /**
     * Scaled box size.
     */
    public int scaledWidth(TextSink sink) {
        // Each call lays out a whole new frame, so asking for both scaled width and height costs
        // two layouts.
        return Math.max(1, Math.round(frame(sink).width * scale()));
    }

    public int scaledHeight(TextSink sink) {
        return Math.max(1, Math.round(frame(sink).height * scale()));
    }

    // ----- layout (unscaled coords) -----

    private void placeGroups(Frame f, PotionHudConfig.ListSettings cfg) {
        // Detached offsets are configured in screen pixels but drawn under the pose scale, so they
        // are divided by it: an offset of 30 at scale 1.5 becomes 20 unscaled units.
        float s = scale();
        boolean vertical = cfg.direction == PotionHudConfig.Direction.DOWN
                || cfg.direction == PotionHudConfig.Direction.UP;
        // Negative spacing counts as 0 and the padding is added on top, so spacing 4 separates the
        // groups by 6.
        int gap = Math.max(0, cfg.spacing) + PADDING;

        boolean posDetached = !standIn && (cfg.positiveXOffset != 0 || cfg.positiveYOffset != 0);
        boolean negDetached = !standIn && (cfg.negativeXOffset != 0 || cfg.negativeYOffset != 0);

        if (posDetached) {
            f.positiveX = Math.round(cfg.positiveXOffset / s);
            f.positiveY = Math.round(cfg.positiveYOffset / s);
        }
        // The negative group is stacked after the positive one only when neither is detached and
        // the positive group has entries; otherwise it sits at the origin or at its own offset.
        if (negDetached) {
            f.negativeX = Math.round(cfg.negativeXOffset / s);
            f.negativeY = Math.round(cfg.negativeYOffset / s);
        } else if (!posDetached && !f.positive.entries.isEmpty()) {
            // Vertical directions stack the negative group below the positive one, horizontal ones
            // to its right: a positive group 50 high with spacing 2 puts the negative group at y
            // 54.
            if (vertical)
                f.negativeY = f.positive.height + gap;
            else
                f.negativeX = f.positive.width + gap;
        }

        // The box is measured from the origin and empty groups add nothing, so a lone group at x
        // 20 that is 40 wide makes the frame 60 wide.
        int right = Math.max(
                f.positive.entries.isEmpty() ? 0 : f.positiveX + f.positive.width,
                f.negative.entries.isEmpty() ? 0 : f.negativeX + f.negative.width);
        int bottom = Math.max(
                f.positive.entries.isEmpty() ? 0 : f.positiveY + f.positive.height,
                f.negative.entries.isEmpty() ? 0 : f.negativeY + f.negative.height);
        f.width = Math.max(1, right);
        f.height = Math.max(1, bottom);
    }

    // ----- rendering -----

    public void draw(GuiGraphicsExtractor context, TextSink sink, Frame frame, int screenX, int screenY) {
        PotionHudConfig.ListSettings cfg = cfg();
        // During a fade-out the source is already empty, so the saved frame is drawn instead; any
        // non-empty frame replaces the saved one.
        if (frame.isEmpty() && !frame.placeholder && sink.alpha() < 1f && lastFrame != null)
            frame = lastFrame;
        else if (!frame.isEmpty())
            lastFrame = frame;

        float s = scale();
        // From here on coordinates are unscaled: the pose is moved to the anchored position, then
        // scaled, and popped again on both return paths.
        context.pose().pushMatrix();
        context.pose().translate(screenX, screenY);
        context.pose().scale(s, s);

        if (frame.isEmpty()) {
            if (frame.placeholder)
                drawPlaceholder(context, sink, cfg);
            context.pose().popMatrix();
            // Pruning runs on every draw, empty ones included, so tweens for expired effects do
            // not linger.
            pruneAnimations();
            return;
        }

        if (frame.merged != null) {
            drawResult(context, sink, frame.merged, 0, 0, cfg);
        } else {
            drawResult(context, sink, frame.positive, frame.positiveX, frame.positiveY, cfg);
            drawResult(context, sink, frame.negative, frame.negativeX, frame.negativeY, cfg);
        }

        context.pose().popMatrix();
        pruneAnimations();
    }

    private void drawPlaceholder(GuiGraphicsExtractor context, TextSink sink, PotionHudConfig.ListSettings cfg) {
        // Content is inset by the padding only when a background is drawn, which matches the size
        // frame computed.
        int p = cfg.showBackground ? PADDING : 0;
        int[] size = EntryLayout.placeholderSize(cfg, sink::width, sink.lineHeight(), PLACEHOLDER);
        if (cfg.showBackground)
            drawBackground(context, sink, 0, 0, size[0] + PADDING * 2, size[1] + PADDING * 2, cfg);
        int iconW = iconWidth(cfg);
        // The icon slot is a translucent rounded square whose corner radius is a third of its
        // width, never below 2.
        if (iconW > 0)
            Bars.roundedRect(context, p, p, iconW, iconW, Math.max(2, iconW / 3),
                    sink.col(0x60FFFFFF));
        // Text is centred against the icon: an 18 px icon and a 9 px line give an offset of 4, and
        // a line taller than the icon is not shifted.
        sink.text(context, PLACEHOLDER, p + iconW + (iconW > 0 ? EntryLayout.gap() : 0),
                p + Math.max(0, (iconW - sink.lineHeight()) / 2), 0xFFFFFFFF);
    }

    private static int iconWidth(PotionHudConfig.ListSettings cfg) {
        boolean wantIcon = cfg.style != PotionHudConfig.Style.TEXT
                && cfg.iconStyle != PotionHudConfig.IconStyle.NONE;
        // Any icon is at least 4 px even when the configured size is smaller.
        return wantIcon ? Math.max(4, cfg.iconSize) : 0;
    }

    private void drawResult(GuiGraphicsExtractor context, TextSink sink, EntryLayout.Result r, int ox, int oy,
            PotionHudConfig.ListSettings cfg) {
        if (r == null || r.entries.isEmpty())
            return;

        // The background reaches PADDING beyond the group on every side, so a group at the origin
        // gets a background starting at -2.
        if (cfg.showBackground)
            drawBackground(context, sink, ox - PADDING, oy - PADDING, r.width + PADDING * 2,
                    r.height + PADDING * 2, cfg);

        // The warning threshold is converted from seconds to ticks at 20 per second: 5 s gives
        // 100, and 0 or less counts as 1 s.
        int warnTicks = Math.max(1, warn().warnThresholdSeconds) * 20;
        // Checked once per group, so every entry in it agrees on whether the pulse is active.
        boolean allowPulse = cfg.pulseOnCombo && System.currentTimeMillis() < comboPulseUntil;
        for (EntryLayout.Entry e : r.entries) {
            drawEntry(context, sink, e, ox, oy, cfg, warnTicks, allowPulse);
        }
    }

    private void drawBackground(GuiGraphicsExtractor context, TextSink sink, int x, int y, int w, int h,
            PotionHudConfig.ListSettings cfg) {
        int col = sink.col(Bars.packBg(cfg.backgroundColor, cfg.backgroundOpacity));
        if (cfg.roundedBackground)
            Bars.roundedRect(context, x, y, w, h, 3, col);
        else
            Bars.rect(context, x, y, w, h, col);
    }

    private void drawEntry(GuiGraphicsExtractor context, TextSink sink, EntryLayout.Entry e, int ox, int oy,
            PotionHudConfig.ListSettings cfg, int warnTicks, boolean allowPulse) {
        EffectSnapshot snap = e.snap;
        // Infinite effects never warn; the remaining duration is compared in ticks.
        boolean warning = warn().warnLowTime && !snap.infinite() && snap.duration() <= warnTicks;

        float appear = appearFactor(cfg, snap);
        // vis scales the alpha of everything drawn, while appear alone drives the slide offset, so
        // blinking dims an entry without moving it.
        float vis = appear;
        if (warning && warn().warnBlink)
            vis *= blink();

        // entries slide in by up to 6 px while appearing
        int slide = Math.round((1f - appear) * 6f);
        // At appear 0.5 the slide is 3 px, shrinking to 0 as appear reaches 1; appear is clamped
        // to 0..1, so the slide never reverses.
        int drawX = ox + e.x + slideX(cfg, slide);
        int drawY = oy + e.y + slideY(cfg, slide);
        // Each axis is nudged by -1, 0 or +1 px, chosen afresh every frame.
        if (warning && warn().warnShake) {
            drawX += (int) Math.round(Math.random() * 2 - 1);
            drawY += (int) Math.round(Math.random() * 2 - 1);
        }

        int color = entryColor(cfg, snap, warning, allowPulse);
        int textCol = Bars.withAlpha(color, vis);
        // Time text uses the configured time colour forced opaque, switching to the warning colour
        // while warning.
        int timeCol = Bars.withAlpha(warning ? color : (cfg.timeColor | 0xFF000000), vis);

        if (cfg.showBar)
            drawBar(context, sink, e, drawX, drawY, cfg, snap, color, vis);

        if (e.iconSize > 0 && cfg.iconStyle != PotionHudConfig.IconStyle.NONE
                && cfg.style != PotionHudConfig.Style.TEXT)
            PotionIcons.draw(context, snap, drawX + e.iconX, drawY + e.iconY, e.iconSize, cfg.iconStyle,
                    sink.col(Bars.withAlpha(-1, vis)));

        if (!e.label.isEmpty())
            sink.text(context, e.label, drawX + e.labelX, drawY + e.labelY, textCol);
        if (!e.time.isEmpty())
            sink.text(context, e.time, drawX + e.timeX, drawY + e.timeY, timeCol);

        if (!e.badge.isEmpty())
            drawBadge(context, sink, e, drawX, drawY, textCol);
    }

    /**
     * Draws the level/stack overlay anchored to the icon's bottom-right corner.
     */
    private void drawBadge(GuiGraphicsExtractor context, TextSink sink, EntryLayout.Entry e, int drawX, int drawY,
            int textCol) {
        final float s = 0.6f;
        int w = sink.width(e.badge);
        int h = sink.lineHeight();
        // pivot at the icon corner; shrink up-left so it stays inside the icon.
        float px = drawX + e.iconX + e.iconSize - w * s;
        float py = drawY + e.iconY + e.iconSize - h * s;
        context.pose().pushMatrix();
        context.pose().translate(px, py);
        context.pose().scale(s, s);
        sink.text(context, e.badge, 0, 0, textCol);
        context.pose().popMatrix();
    }

    private void drawBar(GuiGraphicsExtractor context, TextSink sink, EntryLayout.Entry e, int drawX, int drawY,
            PotionHudConfig.ListSettings cfg, EffectSnapshot snap, int color, float vis) {
        if (e.barW <= 0 || e.barH <= 0)
            return;
        // The bar uses the configured bar colour unless the colour mode is category or rainbow,
        // where the entry colour, including warning and pulse tints, is used.
        int baseRgb = cfg.barColor & 0x00FFFFFF;
        if (cfg.colorMode == PotionHudConfig.ColorMode.CATEGORY
                || cfg.colorMode == PotionHudConfig.ColorMode.RAINBOW)
            baseRgb = color & 0x00FFFFFF;

        int x = drawX + e.barX;
        int y = drawY + e.barY;
        // Behind-mode bars draw only the filled portion, in a colour Bars.packBg builds from the
        // base colour with opacity 90.
        if (e.barBehind) {
            int track = sink.col(Bars.withAlpha(Bars.packBg(baseRgb, 90), vis));
            // At least 1 px even at zero progress; a 40 px bar at progress 0.25 fills 10 px.
            int filled = Math.max(1, Math.round(e.barW * snap.progress()));
            Bars.rect(context, x, y, filled, e.barH, track);
        } else {
            int trackCol = sink.col(Bars.withAlpha(Bars.packBg(cfg.barTrackColor, cfg.barTrackOpacity), vis));
            int fillCol = sink.col(Bars.withAlpha(0xFF000000 | baseRgb, vis));
            Bars.progress(context, x, y, e.barW, e.barH, snap.progress(), trackCol, fillCol);
        }
    }

    // ----- color -----

    private int entryColor(PotionHudConfig.ListSettings cfg, EffectSnapshot snap, boolean warning, boolean allowPulse) {
        // The warning colour overrides every colour mode and the pulse.
        if (warning)
            return warn().warnColor | 0xFF000000;

        PotionHudConfig.ColorMode mode = cfg.colorMode != null ? cfg.colorMode : PotionHudConfig.ColorMode.SINGLE;
        int color;
        switch (mode) {
            case CATEGORY:
                // Beneficial is checked first, then harmful, and anything else takes the neutral
                // colour.
                color = snap.beneficial() ? cfg.positiveColor : snap.harmful() ? cfg.negativeColor : cfg.neutralColor;
                break;
            case RAINBOW:
                color = rainbow();
                break;
            case SINGLE:
            default:
                color = cfg.textColor;
                break;
        }
        if (allowPulse && snap.beneficial())
            color = Bars.lerpColor(color & 0x00FFFFFF, 0x00FFFFFF, 0.6f);
        return color | 0xFF000000;
    }

    private int rainbow() {
        // Wraps to 0 once past 360, which takes 721 calls from 0; every entry draw advances it, so
        // entries in one frame get slightly different hues.
        rainbowHue += 0.5f;
        if (rainbowHue > 360f)
            rainbowHue = 0f;
        return Mth.hsvToRgb(rainbowHue / 360f, 1f, 1f) | 0xFF000000;
    }

    private static float blink() {
        // Cycles every 800 ms: the factor is 0.4 at the start of a cycle and peaks at 1.0 at 400
        // ms.
        double t = (System.currentTimeMillis() % 800) / 800.0;
        return 0.4f + 0.6f * (float) Math.abs(Math.sin(t * Math.PI));
    }

    // ----- animations -----

    private float appearFactor(PotionHudConfig.ListSettings cfg, EffectSnapshot snap) {
        if (!cfg.animate)
            return 1f;
        // A new effect's tween is snapped to 0 so its first update animates from 0 instead of
        // jumping to 1.
        Tween t = entryAnims.computeIfAbsent(snap.key(), k -> {
            Tween tw = new Tween(0f);
            tw.snap(0f);
            return tw;
        });
        // The speed is in hundredths of a second: 30 gives 0.3 s, with a floor of 0.01 s.
        float dur = Math.max(1, cfg.animationSpeed) / 100f;
        float v = t.update(1f, dur, Tween::backOut);
        // backOut overshoots above 1, and the clamp keeps appear within 0..1.
        return Tween.clamp01(v);
    }

    private static int slideX(PotionHudConfig.ListSettings cfg, int slide) {
        if (slide == 0)
            return 0;
        // A null direction counts as DOWN, which has no horizontal slide; LEFT starts entries to
        // the right and RIGHT starts them to the left.
        PotionHudConfig.Direction dir = cfg.direction != null ? cfg.direction : PotionHudConfig.Direction.DOWN;
        switch (dir) {
            case LEFT:
                return slide;
            case RIGHT:
                return -slide;
            default:
                return 0;
        }
    }

    private static int slideY(PotionHudConfig.ListSettings cfg, int slide) {
        if (slide == 0)
            return 0;
        // A null direction counts as DOWN, so entries start above and settle down; UP starts them
        // below.
        PotionHudConfig.Direction dir = cfg.direction != null ? cfg.direction : PotionHudConfig.Direction.DOWN;
        switch (dir) {
            case UP:
                return slide;
            case DOWN:
                return -slide;
            default:
                return 0;
        }
    }

    private void pruneAnimations() {
        if (entryAnims.isEmpty())
            return;
        Set<String> live = new HashSet<>();
        for (EffectSnapshot e : effects())
            live.add(e.key());
        // Keys missing from the current source are dropped, so an effect that reappears fades in
        // again.
        entryAnims.keySet().removeIf(k -> !live.contains(k));
    }

    public void pulse() {
        // The pulse lasts 600 ms from this call, and a repeated call extends it.
        comboPulseUntil = System.currentTimeMillis() + 600;
    }

    public void reset() {
        entryAnims.clear();
        // With no saved frame, the next fade-out has nothing to fall back on, and every effect
        // replays its fade-in.
        lastFrame = null;
    }
}
