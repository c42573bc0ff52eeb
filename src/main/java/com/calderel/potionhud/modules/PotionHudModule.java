/*
 * Connects the potion display to the host HUD framework as one movable, configurable module. Its
 * position and size come from two sources. While the editor is open and the display is disabled or
 * in an icon mode, it reports the bounds of a preview icon grid and ignores move and scale edits.
 * Otherwise it reads and writes the anchor, offsets and scale in PotionHudConfig's list settings.
 * Each frame, rendering measures a frame from the list view, caches the two split-group boxes from
 * it and then draws. Every settings control writes one field of the list or display settings and
 * then calls markDirty, and saveState and loadState move both settings objects through JSON.
 */
package com.calderel.potionhud.modules;

import com.calderel.potionhud.EffectTracker;
import com.calderel.potionhud.HudCompat;
import com.calderel.potionhud.PotionHudConfig;
import com.calderel.potionhud.render.PreviewEffects;
import com.calderel.potionhud.render.TextSink;
import com.calderel.potionhud.render.VanillaIconGrid;
import com.calderel.potionhud.util.Enums;
import com.calderel.potionhud.view.PotionListView;
import com.calderel.potionhud.view.PotionViews;
import com.calderel.simplecps.SimpleCPSConfig;
import com.calderel.simplecps.api.ActionSetting;
import com.calderel.simplecps.api.BooleanSetting;
import com.calderel.simplecps.api.ColorSetting;
import com.calderel.simplecps.api.CycleSetting;
import com.calderel.simplecps.api.HudModule;
import com.calderel.simplecps.api.HudModuleSetting;
import com.calderel.simplecps.api.HudPreview;
import com.calderel.simplecps.api.IHudElement;
import com.calderel.simplecps.api.SettingsTab;
import com.calderel.simplecps.api.SliderSetting;
import com.calderel.simplecps.api.TextSetting;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * Almost all persistent state lives in PotionHudConfig.instance rather than in fields. The
 * instance fields hold only per-module helpers: the text sink, the preview and the two group boxes
 * refreshed on each render.
 */
public class PotionHudModule extends HudModule {

    public static final String NAME = "Modder's Potion HUD";

    /**
     * Reads PotionHudConfig.instance.list on every call instead of caching it, so code here sees
     * the new object at once after resetVisualDefaults or loadState replaces it.
     */
    private static PotionHudConfig.ListSettings cfg() {
        return PotionHudConfig.instance.list;
    }

    private static PotionHudConfig.DisplaySettings display() {
        return PotionHudConfig.instance.display;
    }

    /**
     * The custom list is shown when the HUD is enabled in custom mode.
     */
    private static boolean listActive() {
        // A null mode gives false here, while iconPreview and getPreview treat a null mode as
        // ENHANCED.
        PotionHudConfig.DisplaySettings display = display();
        return display.enabled && display.mode == PotionHudConfig.DisplayMode.CUSTOM;
    }

    /**
     * True in the editor whenever the custom list is not active. getWidth, getHeight and
     * extractRenderState then still size and draw the list, so the editor has something to show.
     */
    private static boolean editorHandle() {
        return HudCompat.editorOpen() && !listActive();
    }

    private static boolean iconPreview() {
        // Preview only applies inside the editor; in-game this is always false.
        if (!HudCompat.editorOpen()) {
            return false;
        }
        PotionHudConfig.DisplaySettings display = display();
        if (!display.enabled) {
            // A disabled display counts as icon preview whatever its mode, so the editor shows the
            // grid rather than an empty box.
            return true;
        }
        PotionHudConfig.DisplayMode mode = display.mode == null
                ? PotionHudConfig.DisplayMode.ENHANCED
                : display.mode;
        // Enabled with VANILLA, ENHANCED or null gives true; enabled with CUSTOM or HIDDEN gives
        // false.
        return mode == PotionHudConfig.DisplayMode.VANILLA
                || mode == PotionHudConfig.DisplayMode.ENHANCED;
    }

    private static boolean previewExtras() {
        // Decides whether drawIconPreview also calls drawExtras after the icons.
        return VanillaIconGrid.drawsOwnGrid(display());
    }

    /**
     * The icon grid cells shown in the editor preview.
     */
    private static List<VanillaIconGrid.Cell> previewCells(int screenWidth) {
        // Lays out the grid from the geometry for the current display settings, the preview
        // effects built from EffectTracker's snapshots, and the given width. It runs again on
        // every position or size query while in preview, so the result always follows the current
        // settings.
        return VanillaIconGrid.layout(VanillaIconGrid.geometryFor(display()),
                PreviewEffects.forGrid(EffectTracker.snapshots()), screenWidth);
    }

    /**
     * Bounds of the grid the preview is showing.
     */
    private int[] iconRect() {
        // The array is read as x, y, width, height by every caller. A null result makes the
        // getters fall back to the configured list values.
        int screenWidth = client.getWindow().getGuiScaledWidth();
        return VanillaIconGrid.bounds(VanillaIconGrid.geometryFor(display()),
                previewCells(screenWidth));
    }

    /**
     * Shared by measuring and drawing; extractRenderState sets its alpha before anything is drawn.
     */
    private final TextSink sink = new TextSink();
    private final PotionPreview preview = new PotionPreview();
    /**
     * Inner-class instances whose cached bounds are rewritten by refreshGroupBounds on every
     * render.
     */
    private final GroupElement positiveGroup = new GroupElement(true);
    private final GroupElement negativeGroup = new GroupElement(false);

    private static PotionListView view() {
        return PotionViews.LIST;
    }

    @Override
    public String getName() {
        return NAME;
    }

    public boolean supportsFade() {
        return true;
    }

    public SimpleCPSConfig.Position getPositionType() {
        // The editor is following the icons, not the list's own anchor.
        return iconPreview() ? SimpleCPSConfig.Position.TOP_RIGHT : AnchorMap.toHud(cfg().anchor);
    }

    /**
     * Ignored in preview, because the position reported there is derived from the grid and has no
     * stored field to write.
     */
    public void setPositionType(SimpleCPSConfig.Position pos) {
        if (iconPreview()) {
            return;
        }
        cfg().anchor = AnchorMap.fromHud(pos);
        PotionHudConfig.markDirty();
    }

    public int getXOffset() {
        int[] rect = iconPreview() ? iconRect() : null;
        if (rect == null) {
            return cfg().xOffset;
        }
        // Gives the grid's left edge minus (screen width - grid width - 5). For a 400-wide screen
        // and a grid at x 300 that is 60 wide, this is 300 - 335 = -35.
        return rect[0] - (client.getWindow().getGuiScaledWidth() - rect[2] - 5);
    }

    public int getYOffset() {
        int[] rect = iconPreview() ? iconRect() : null;
        if (rect == null) {
            return cfg().yOffset;
        }
        // The grid's top minus 5; a grid at y 1 gives -4.
        return rect[1] - 5;
    }

    public void setXOffset(int x) {
        if (iconPreview()) {
            return;
        }
        cfg().xOffset = x;
        PotionHudConfig.markDirty();
    }

    public void setYOffset(int y) {
        if (iconPreview()) {
            return;
        }
        cfg().yOffset = y;
        PotionHudConfig.markDirty();
    }

    /**
     * Like the position setters, a no-op in preview. getScale still returns the stored list scale
     * in every mode.
     */
    public void setScale(int scale) {
        if (iconPreview()) {
            return;
        }
        cfg().scale = scale;
        PotionHudConfig.markDirty();
    }

    public int getScale() {
        return cfg().scale;
    }

    @Override
    public int getX() {
        // In preview the grid's own left edge is used directly, bypassing the base class's
        // anchor-and-offset position.
        int[] rect = iconPreview() ? iconRect() : null;
        return rect == null ? super.getX() : rect[0];
    }

    @Override
    public int getY() {
        int[] rect = iconPreview() ? iconRect() : null;
        return rect == null ? super.getY() : rect[1];
    }

    /**
     * Marks the potion config dirty and also saves the host config, so both stores are written
     * after a move.
     */
    public void onPositionUpdated() {
        PotionHudConfig.markDirty();
        SimpleCPSConfig.save();
    }

    public boolean isEnabled() {
        // Follows display.enabled, which also governs the icon modes, not only the custom list.
        return display().enabled;
    }

    /**
     * In icon preview the box matches the icon grid; otherwise the list is
     * only sized while it is active or the editor needs a handle.
     */
    public int getWidth() {
        int[] rect = iconPreview() ? iconRect() : null;
        if (rect != null) {
            return rect[2];
        }
        // Zero when neither the list nor the editor handle applies, so the module then takes no
        // space.
        return listActive() || editorHandle() ? view().scaledWidth(sink) : 0;
    }

    public int getHeight() {
        int[] rect = iconPreview() ? iconRect() : null;
        if (rect != null) {
            return rect[3];
        }
        return listActive() || editorHandle() ? view().scaledHeight(sink) : 0;
    }

    public void extractRenderState(GuiGraphicsExtractor context, float tickDelta) {
        // Set before any branch, so the icon preview and the list both draw with the current fade
        // alpha.
        sink.setAlpha(renderAlpha);
        // An empty preview grid falls through to the list path. iconPreview implies the list is
        // not active while the editor is open, so editorHandle is then true and the list is drawn
        // as the handle.
        if (iconPreview() && drawIconPreview(context)) {
            // Group boxes collapse to the module origin (clamped to 1x1 by cache) whenever no list
            // frame is drawn.
            refreshGroupBounds(null);
            return;
        }
        if (!listActive() && !editorHandle()) {
            refreshGroupBounds(null);
            return;
        }
        // The frame is measured once and used for both the group bounds and the draw, so the
        // cached boxes match what appears on screen this frame.
        PotionListView.Frame frame = view().frame(sink);
        refreshGroupBounds(frame);
        // Draws at the module's current x and y fields.
        view().draw(context, sink, frame, x, y);
    }

    /**
     * Draws the icon grid preview; returns false when there is nothing to show.
     */
    private boolean drawIconPreview(GuiGraphicsExtractor context) {
        PotionHudConfig.DisplaySettings display = display();
        // Icons are drawn with the geometry settings, while the extras receive the full display
        // settings.
        PotionHudConfig.DisplaySettings geometry = VanillaIconGrid.geometryFor(display);
        // Uses the width of the graphics context, whereas iconRect uses the window's GUI-scaled
        // width.
        List<VanillaIconGrid.Cell> cells = previewCells(context.guiWidth());
        if (cells.isEmpty()) {
            return false;
        }
        VanillaIconGrid.drawIcons(context, sink, geometry, cells);
        if (previewExtras()) {
            VanillaIconGrid.drawExtras(context, sink, display, cells);
        }
        // Bounds are computed from the same cell list that was just drawn, so the hint lines up
        // with the icons.
        drawPinnedHint(context, VanillaIconGrid.bounds(geometry, cells));
        return true;
    }

    /**
     * Preview-only. In-game the icons stay at Minecraft's own position.
     */
    private void drawPinnedHint(GuiGraphicsExtractor context, int[] rect) {
        // No bounds means no hint; the icons have already been drawn.
        if (rect == null) {
            return;
        }

        float scale = 0.5f;
        String hint = "Minecraft's own position";
        // The width is measured at full size and halved, so the half-scale text ends at the grid's
        // right edge. For example, 120 px of text becomes 60, and the hint is translated to right
        // - 60.
        float width = sink.width(hint) * scale;
        // Push and pop keep the translate and scale confined to the hint text.
        context.pose().pushMatrix();
        // Right-aligned to the grid's right edge and placed 2 px below its bottom.
        context.pose().translate(rect[0] + rect[2] - width, rect[1] + rect[3] + 2f);
        context.pose().scale(scale, scale);
        sink.text(context, hint, 0, 0, 0x99FFFFFF);
        context.pose().popMatrix();
    }

    /**
     * Caches the split group boxes from the measured frame, scaled to screen space.
     */
    private void refreshGroupBounds(PotionListView.Frame frame) {
        // Frame offsets and sizes are in unscaled view units; each is multiplied by the view
        // scale, rounded and added to the module position.
        float s = view().scale();

        // If either group is missing, both boxes are collapsed, so the two sub-elements stay
        // consistent with each other.
        if (frame == null || frame.positive == null || frame.negative == null) {
            positiveGroup.cache(x, y, 0, 0);
            negativeGroup.cache(x, y, 0, 0);
            return;
        }

        // With scale 1.5, x 100 and positiveX 20, the positive box starts at 100 + 30 = 130.
        positiveGroup.cache(x + Math.round(frame.positiveX * s), y + Math.round(frame.positiveY * s),
                Math.round(frame.positive.width * s), Math.round(frame.positive.height * s));
        negativeGroup.cache(x + Math.round(frame.negativeX * s), y + Math.round(frame.negativeY * s),
                Math.round(frame.negative.width * s), Math.round(frame.negative.height * s));
    }

    public HudPreview getPreview() {
        PotionHudConfig.DisplaySettings display = display();
        // A null mode counts as ENHANCED, matching iconPreview.
        PotionHudConfig.DisplayMode mode = display.mode == null
                ? PotionHudConfig.DisplayMode.ENHANCED
                : display.mode;
        // The preview is withheld only when the display is enabled in HIDDEN mode; a disabled
        // display still offers it.
        return display.enabled && mode == PotionHudConfig.DisplayMode.HIDDEN ? null : preview;
    }

    public void pulse() {
        view().pulse();
    }

    // --- split groups ----------------------------------------------------

    /**
     * The groups exist only while split AND actually detached - an ungrouped
     * split is still one list and must stay one movable unit.
     */
    public List<IHudElement> getSubElements() {
        // All three conditions must hold. When splitGroups is on but all four offsets are zero,
        // the list stays a single element.
        if (listActive() && cfg().splitGroups && anyGroupDetached()) {
            return List.of(positiveGroup, negativeGroup);
        }
        return Collections.emptyList();
    }

    private static boolean anyGroupDetached() {
        PotionHudConfig.ListSettings cfg = cfg();
        // Any one non-zero offset marks both groups as detached.
        return cfg.positiveXOffset != 0 || cfg.positiveYOffset != 0
                || cfg.negativeXOffset != 0 || cfg.negativeYOffset != 0;
    }

    /**
     * A movable box for one effect group; its offsets live in the list settings.
     */
    public final class GroupElement implements IHudElement {
        /**
         * Only the last rendered bounds are stored here; the offsets are read from and written to
         * the list settings on every call.
         */
        private final boolean positiveSide;
        /**
         * Written only by cache, which refreshGroupBounds calls on every render.
         */
        private int cachedX, cachedY, cachedW, cachedH;

        GroupElement(boolean positiveSide) {
            this.positiveSide = positiveSide;
        }

        void cache(int x, int y, int w, int h) {
            cachedX = x;
            cachedY = y;
            // Clamped to at least 1, so the zero sizes passed when there is no frame become a 1x1
            // box.
            cachedW = Math.max(1, w);
            cachedH = Math.max(1, h);
        }

        public int getX() {
            return cachedX;
        }

        public int getY() {
            return cachedY;
        }

        public int getWidth() {
            return cachedW;
        }

        public int getHeight() {
            return cachedH;
        }

        public int getXOffset() {
            // Offsets are relative placements for this group's side. Any non-zero value keeps the
            // groups listed by getSubElements.
            return positiveSide
                    ? PotionHudModule.cfg().positiveXOffset : PotionHudModule.cfg().negativeXOffset;
        }

        public int getYOffset() {
            return positiveSide
                    ? PotionHudModule.cfg().positiveYOffset : PotionHudModule.cfg().negativeYOffset;
        }

        public void setXOffset(int x) {
            if (positiveSide) {
                PotionHudModule.cfg().positiveXOffset = x;
            } else {
                PotionHudModule.cfg().negativeXOffset = x;
            }
            PotionHudConfig.markDirty();
        }

        public void setYOffset(int y) {
            if (positiveSide) {
                PotionHudModule.cfg().positiveYOffset = y;
            } else {
                PotionHudModule.cfg().negativeYOffset = y;
            }
            PotionHudConfig.markDirty();
        }

        public String getName() {
            return positiveSide ? "Positive Effects" : "Negative Effects";
        }

        public void resetToDefaults() {
            // Each setter marks the config dirty. If the other group is already at zero, this
            // makes anyGroupDetached false and both groups drop out of getSubElements.
            setXOffset(0);
            setYOffset(0);
        }

        public void onPositionUpdated() {
            // Same double save as the module's own onPositionUpdated.
            PotionHudConfig.markDirty();
            SimpleCPSConfig.save();
        }

        public List<HudModuleSetting> getContextMenuSettings() {
            List<HudModuleSetting> settings = new ArrayList<>();
            // Calls the outer groupBack, which zeroes the offsets of both groups, not just this
            // one.
            settings.add(new ActionSetting("Group", PotionHudModule.this::groupBack));
            return settings;
        }
    }

    private void ungroup() {
        PotionHudConfig.ListSettings cfg = cfg();
        // Split is turned on even if it was off, so the groups can appear right away.
        cfg.splitGroups = true;

        // Seed the offsets with the CURRENT measured spots rather than zero, so
        // choosing Ungroup never makes the list jump.
        float s = view().scale();
        PotionListView.Frame frame = view().frame(sink);
        // The X offsets are floored at 1. If both groups measure at the origin, at least one
        // offset is still non-zero, anyGroupDetached turns true and the groups appear; for
        // example, positiveX 0 is stored as 1.
        cfg.positiveXOffset = Math.max(1, Math.round(frame.positiveX * s));
        cfg.positiveYOffset = Math.round(frame.positiveY * s);
        cfg.negativeXOffset = Math.max(1, Math.round(frame.negativeX * s));
        cfg.negativeYOffset = Math.round(frame.negativeY * s);
        PotionHudConfig.markDirty();
        // Saves both stores, like the position callbacks.
        SimpleCPSConfig.save();
    }

    /**
     * Zeroes every group offset but leaves splitGroups as it is. With split still on, the context
     * menu then offers Ungroup again.
     */
    private void groupBack() {
        PotionHudConfig.ListSettings cfg = cfg();
        cfg.positiveXOffset = 0;
        cfg.positiveYOffset = 0;
        cfg.negativeXOffset = 0;
        cfg.negativeYOffset = 0;
        PotionHudConfig.markDirty();
        SimpleCPSConfig.save();
    }

    // --- reset -----------------------------------------------------------

    public void resetToDefaults() {
        PotionHudConfig.ListSettings cfg = cfg();
        cfg.anchor = PotionHudConfig.Anchor.TOP_RIGHT;
        cfg.xOffset = 0;
        cfg.yOffset = 0;
        cfg.scale = 100;
        cfg.positiveXOffset = 0;
        cfg.positiveYOffset = 0;
        cfg.negativeXOffset = 0;
        cfg.negativeYOffset = 0;
        PotionHudConfig.markDirty();
    }

    /**
     * Keeps position, scale and group values and the display mode; every
     * other list and display setting goes back to its default.
     */
    public void resetVisualDefaults() {
        PotionHudConfig.ListSettings current = cfg();
        // A freshly constructed ListSettings supplies every default; the fields kept are copied
        // onto it before it replaces the current object.
        PotionHudConfig.ListSettings fresh = new PotionHudConfig.ListSettings();

        fresh.anchor = current.anchor;
        fresh.xOffset = current.xOffset;
        fresh.yOffset = current.yOffset;
        fresh.scale = current.scale;
        fresh.splitGroups = current.splitGroups;
        fresh.positiveXOffset = current.positiveXOffset;
        fresh.positiveYOffset = current.positiveYOffset;
        fresh.negativeXOffset = current.negativeXOffset;
        fresh.negativeYOffset = current.negativeYOffset;

        // Swapping in a new object rather than editing fields drops every list setting not copied
        // above.
        PotionHudConfig.instance.list = fresh;

        PotionHudConfig.DisplaySettings freshDisplay = new PotionHudConfig.DisplaySettings();
        // Only the mode survives from the display settings. enabled, the warning options and the
        // grid values all return to their defaults.
        freshDisplay.mode = display().mode;
        PotionHudConfig.instance.display = freshDisplay;
        // The view is reset after both objects are swapped, so it does not keep state built from
        // the old settings.
        view().reset();
        PotionHudConfig.markDirty();
    }

    private static List<HudModuleSetting> masterSwitches() {
        List<HudModuleSetting> settings = new ArrayList<>(2);
        // Both switches write the display settings, which every mode shares, so they appear in the
        // context menu of any mode.
        settings.add(new BooleanSetting("Enabled", () -> display().enabled,
                value -> {
                    display().enabled = value;
                    PotionHudConfig.markDirty();
                }));
        settings.add(new CycleSetting("Display Mode",
                Enums.labels(PotionHudConfig.DisplayMode.class,
                        "Vanilla Icons", "Enhanced Icons", "Custom", "Hidden"),
                () -> Enums.ordinal(display().mode),
                index -> {
                    display().mode = Enums.byOrdinal(
                            PotionHudConfig.DisplayMode.class, index,
                            PotionHudConfig.DisplayMode.ENHANCED);
                    PotionHudConfig.markDirty();
                }));
        return settings;
    }

    /**
     * Right-click menu: the master switches plus quick style options and
     * the group/ungroup action.
     */
    @Override
    public List<HudModuleSetting> getContextMenuSettings() {
        // Starts from the base class's entries, then adds the master switches and the quick style
        // options.
        List<HudModuleSetting> settings = new ArrayList<>(super.getContextMenuSettings());
        settings.addAll(masterSwitches());
        settings.add(new SliderSetting("Scale %", 50, 300, 100,
                () -> cfg().scale,
                value -> {
                    cfg().scale = value;
                    PotionHudConfig.markDirty();
                }));
        settings.add(new CycleSetting("Style", Enums.labels(PotionHudConfig.Style.class),
                () -> Enums.ordinal(cfg().style),
                index -> {
                    cfg().style = Enums.byOrdinal(
                            PotionHudConfig.Style.class, index, PotionHudConfig.Style.FULL);
                    PotionHudConfig.markDirty();
                }));
        settings.add(new ColorSetting("Text Color", () -> cfg().textColor,
                value -> {
                    cfg().textColor = value;
                    PotionHudConfig.markDirty();
                }));
        settings.add(new BooleanSetting("Always Show", () -> cfg().alwaysShow,
                value -> {
                    cfg().alwaysShow = value;
                    PotionHudConfig.markDirty();
                }));
        // There are three outcomes. Split on with no offsets offers Ungroup. Any offset set offers
        // Group, even if split is off. Split off with all offsets zero adds neither action.
        if (cfg().splitGroups && !anyGroupDetached()) {
            settings.add(new ActionSetting("Ungroup", this::ungroup));
        } else if (anyGroupDetached()) {
            settings.add(new ActionSetting("Group", this::groupBack));
        }
        return settings;
    }

    /**
     * The settings screen is split into five tabs.
     */
    public List<SettingsTab> getSettingsTabs() {
        // The Icons tab holds the display-grid settings, and the List tab also includes the color
        // settings appended by styleSettings.
        return List.of(new SettingsTab("general", "General", generalSettings()),
                new SettingsTab("icons", "Icons", vanillaSettings()),
                new SettingsTab("list", "List", styleSettings()),
                new SettingsTab("timer", "Timer", timerSettings()),
                new SettingsTab("filter", "Filter", filterSettings()));
    }

    public List<HudModuleSetting> getSettingsScreenSettings() {
        // When the host supports tabs, the flat list is empty, so each setting appears only once,
        // in its tab.
        if (HostFeatures.SETTINGS_TABS) {
            return List.of();
        }
        // The fallback flattens the same five groups in tab order.
        List<HudModuleSetting> flat = new ArrayList<>();
        flat.addAll(generalSettings());
        flat.addAll(vanillaSettings());
        flat.addAll(styleSettings());
        flat.addAll(timerSettings());
        flat.addAll(filterSettings());
        return flat;
    }

    private List<HudModuleSetting> generalSettings() {
        List<HudModuleSetting> settings = new ArrayList<>();
        // Each cycle control works with enum ordinals in both directions; the last byOrdinal
        // argument is the fallback constant.
        settings.add(new CycleSetting("Direction",
                Enums.labels(PotionHudConfig.Direction.class),
                () -> Enums.ordinal(cfg().direction),
                index -> {
                    cfg().direction = Enums.byOrdinal(
                            PotionHudConfig.Direction.class, index,
                            PotionHudConfig.Direction.DOWN);
                    PotionHudConfig.markDirty();
                }));
        settings.add(new SliderSetting("Items Per Line", 1, 8, 1,
                () -> cfg().columns,
                value -> {
                    cfg().columns = value;
                    PotionHudConfig.markDirty();
                }));
        settings.add(new SliderSetting("Spacing", 0, 12, 2,
                () -> cfg().spacing,
                value -> {
                    cfg().spacing = value;
                    PotionHudConfig.markDirty();
                }));
        // Turning split off also runs groupBack, which zeroes the offsets and saves. Turning it on
        // leaves the groups joined until Ungroup is chosen.
        settings.add(new BooleanSetting("Split Groups", () -> cfg().splitGroups,
                value -> {
                    cfg().splitGroups = value;
                    if (!value) {
                        groupBack();
                    }
                    PotionHudConfig.markDirty();
                }));
        settings.add(new BooleanSetting("Animate", () -> cfg().animate,
                value -> {
                    cfg().animate = value;
                    PotionHudConfig.markDirty();
                }));
        settings.add(new SliderSetting("Animation Length (cs)", 4, 60, 18,
                () -> cfg().animationSpeed,
                value -> {
                    cfg().animationSpeed = value;
                    PotionHudConfig.markDirty();
                }));
        settings.add(new BooleanSetting("Pulse On Combo", () -> cfg().pulseOnCombo,
                value -> {
                    cfg().pulseOnCombo = value;
                    PotionHudConfig.markDirty();
                }));
        return settings;
    }

    private List<HudModuleSetting> styleSettings() {
        List<HudModuleSetting> settings = new ArrayList<>();
        // Label order has to follow the enum's constant order, since the index shown is the
        // ordinal.
        settings.add(new CycleSetting("Icon Style",
                Enums.labels(PotionHudConfig.IconStyle.class,
                        "Effect Icon", "Color Dot", "None"),
                () -> Enums.ordinal(cfg().iconStyle),
                index -> {
                    cfg().iconStyle = Enums.byOrdinal(
                            PotionHudConfig.IconStyle.class, index, PotionHudConfig.IconStyle.SPRITE);
                    PotionHudConfig.markDirty();
                }));
        settings.add(new SliderSetting("Icon Size", 8, 24, 16,
                () -> cfg().iconSize,
                value -> {
                    cfg().iconSize = value;
                    PotionHudConfig.markDirty();
                }));
        settings.add(new BooleanSetting("Show Name", () -> cfg().showName,
                value -> {
                    cfg().showName = value;
                    PotionHudConfig.markDirty();
                }));
        settings.add(new CycleSetting("Level Style",
                Enums.labels(PotionHudConfig.LevelStyle.class, "Roman", "Number", "Hidden"),
                () -> Enums.ordinal(cfg().levelStyle),
                index -> {
                    cfg().levelStyle = Enums.byOrdinal(
                            PotionHudConfig.LevelStyle.class, index, PotionHudConfig.LevelStyle.ROMAN);
                    PotionHudConfig.markDirty();
                }));
        settings.add(new BooleanSetting("Show Level I", () -> cfg().showLevelOne,
                value -> {
                    cfg().showLevelOne = value;
                    PotionHudConfig.markDirty();
                }));
        settings.add(new CycleSetting("Duration Format",
                Enums.labels(PotionHudConfig.TimeFormat.class, "M:SS", "Seconds", "Tenths", "Hidden"),
                () -> Enums.ordinal(cfg().timeFormat),
                index -> {
                    cfg().timeFormat = Enums.byOrdinal(
                            PotionHudConfig.TimeFormat.class, index, PotionHudConfig.TimeFormat.CLOCK);
                    PotionHudConfig.markDirty();
                }));
        // Stored exactly as typed.
        settings.add(new TextSetting("Infinite Label", () -> cfg().infiniteLabel,
                value -> {
                    cfg().infiniteLabel = value;
                    PotionHudConfig.markDirty();
                }));
        // The color and background options are placed at the end of the List tab.
        settings.addAll(colorSettings());
        return settings;
    }

    private List<HudModuleSetting> colorSettings() {
        List<HudModuleSetting> settings = new ArrayList<>();
        // Every control here writes the list settings, so resetVisualDefaults resets all of them.
        settings.add(new CycleSetting("Color Mode",
                Enums.labels(PotionHudConfig.ColorMode.class,
                        "Single", "By Category", "Rainbow"),
                () -> Enums.ordinal(cfg().colorMode),
                index -> {
                    cfg().colorMode = Enums.byOrdinal(
                            PotionHudConfig.ColorMode.class, index, PotionHudConfig.ColorMode.SINGLE);
                    PotionHudConfig.markDirty();
                }));
        settings.add(new ColorSetting("Positive Effects", () -> cfg().positiveColor,
                value -> {
                    cfg().positiveColor = value;
                    PotionHudConfig.markDirty();
                }));
        settings.add(new ColorSetting("Negative Effects", () -> cfg().negativeColor,
                value -> {
                    cfg().negativeColor = value;
                    PotionHudConfig.markDirty();
                }));
        settings.add(new ColorSetting("Neutral Effects", () -> cfg().neutralColor,
                value -> {
                    cfg().neutralColor = value;
                    PotionHudConfig.markDirty();
                }));
        settings.add(new ColorSetting("Timer Text", () -> cfg().timeColor,
                value -> {
                    cfg().timeColor = value;
                    PotionHudConfig.markDirty();
                }));
        settings.add(new BooleanSetting("Background", () -> cfg().showBackground,
                value -> {
                    cfg().showBackground = value;
                    PotionHudConfig.markDirty();
                }));
        settings.add(new ColorSetting("Background Color", () -> cfg().backgroundColor,
                value -> {
                    cfg().backgroundColor = value;
                    PotionHudConfig.markDirty();
                }));
        settings.add(new SliderSetting("Background Opacity", 0, 255, 128,
                () -> cfg().backgroundOpacity,
                value -> {
                    cfg().backgroundOpacity = value;
                    PotionHudConfig.markDirty();
                }));
        settings.add(new BooleanSetting("Rounded Corners", () -> cfg().roundedBackground,
                value -> {
                    cfg().roundedBackground = value;
                    PotionHudConfig.markDirty();
                }));
        return settings;
    }

    private List<HudModuleSetting> timerSettings() {
        List<HudModuleSetting> settings = new ArrayList<>();
        // The bar options write list settings, while the warning options below write display
        // settings.
        settings.add(new BooleanSetting("Duration Bar", () -> cfg().showBar,
                value -> {
                    cfg().showBar = value;
                    PotionHudConfig.markDirty();
                }));
        settings.add(new CycleSetting("Bar Placement",
                Enums.labels(PotionHudConfig.BarStyle.class, "Under Text", "Behind Row", "Under Icon"),
                () -> Enums.ordinal(cfg().barStyle),
                index -> {
                    cfg().barStyle = Enums.byOrdinal(
                            PotionHudConfig.BarStyle.class, index, PotionHudConfig.BarStyle.UNDER_TEXT);
                    PotionHudConfig.markDirty();
                }));
        settings.add(new SliderSetting("Bar Height", 1, 6, 2,
                () -> cfg().barHeight,
                value -> {
                    cfg().barHeight = value;
                    PotionHudConfig.markDirty();
                }));
        settings.add(new ColorSetting("Bar Color", () -> cfg().barColor,
                value -> {
                    cfg().barColor = value;
                    PotionHudConfig.markDirty();
                }));
        settings.add(new SliderSetting("Bar Track Opacity", 0, 255, 140,
                () -> cfg().barTrackOpacity,
                value -> {
                    cfg().barTrackOpacity = value;
                    PotionHudConfig.markDirty();
                }));
        // Because these fields live in the display settings, resetVisualDefaults resets them as
        // well, since it keeps only the display mode.
        settings.add(new BooleanSetting("Expiry Warning", () -> display().warnLowTime,
                value -> {
                    display().warnLowTime = value;
                    PotionHudConfig.markDirty();
                }));
        settings.add(new SliderSetting("Warning Threshold (s)", 1, 60, 8,
                () -> display().warnThresholdSeconds,
                value -> {
                    display().warnThresholdSeconds = value;
                    PotionHudConfig.markDirty();
                }));
        settings.add(new ColorSetting("Warning Color", () -> display().warnColor,
                value -> {
                    display().warnColor = value;
                    PotionHudConfig.markDirty();
                }));
        settings.add(new BooleanSetting("Warning Blink", () -> display().warnBlink,
                value -> {
                    display().warnBlink = value;
                    PotionHudConfig.markDirty();
                }));
        settings.add(new BooleanSetting("Warning Shake", () -> display().warnShake,
                value -> {
                    display().warnShake = value;
                    PotionHudConfig.markDirty();
                }));
        return settings;
    }

    private List<HudModuleSetting> filterSettings() {
        List<HudModuleSetting> settings = new ArrayList<>();
        settings.add(new BooleanSetting("Hide Ambient", () -> cfg().hideAmbient,
                value -> {
                    cfg().hideAmbient = value;
                    PotionHudConfig.markDirty();
                }));
        settings.add(new BooleanSetting("Hide Particle-less", () -> cfg().hideParticleless,
                value -> {
                    cfg().hideParticleless = value;
                    PotionHudConfig.markDirty();
                }));
        settings.add(new BooleanSetting("Hide Positive", () -> cfg().hidePositive,
                value -> {
                    cfg().hidePositive = value;
                    PotionHudConfig.markDirty();
                }));
        settings.add(new BooleanSetting("Hide Negative", () -> cfg().hideNegative,
                value -> {
                    cfg().hideNegative = value;
                    PotionHudConfig.markDirty();
                }));
        settings.add(new BooleanSetting("Hide Infinite", () -> cfg().hideInfinite,
                value -> {
                    cfg().hideInfinite = value;
                    PotionHudConfig.markDirty();
                }));
        // Stored exactly as typed.
        settings.add(new TextSetting("Hidden Effects", () -> cfg().hiddenEffects,
                value -> {
                    cfg().hiddenEffects = value;
                    PotionHudConfig.markDirty();
                }));
        // Five labels in enum order; TIME_LEFT is passed as the fallback.
        settings.add(new CycleSetting("Sort Order",
                Enums.labels(PotionHudConfig.SortOrder.class,
                        "Time Left", "Longest First", "Name", "Category", "Vanilla"),
                () -> Enums.ordinal(cfg().sortOrder),
                index -> {
                    cfg().sortOrder = Enums.byOrdinal(
                            PotionHudConfig.SortOrder.class, index, PotionHudConfig.SortOrder.TIME_LEFT);
                    PotionHudConfig.markDirty();
                }));
        settings.add(new BooleanSetting("Harmful Last", () -> cfg().harmfulLast,
                value -> {
                    cfg().harmfulLast = value;
                    PotionHudConfig.markDirty();
                }));
        return settings;
    }

    private List<HudModuleSetting> vanillaSettings() {
        List<HudModuleSetting> settings = new ArrayList<>();
        // Every control in this group writes the display settings used by the icon grid, not the
        // list settings.
        settings.add(new CycleSetting("Duration Style",
                Enums.labels(PotionHudConfig.VanillaBar.class, "None", "Underline", "Drain"),
                () -> Enums.ordinal(display().vanillaBar),
                index -> {
                    display().vanillaBar = Enums.byOrdinal(
                            PotionHudConfig.VanillaBar.class, index, PotionHudConfig.VanillaBar.UNDERLINE);
                    PotionHudConfig.markDirty();
                }));
        settings.add(new SliderSetting("Underline Thickness", 1, 3, 1,
                () -> display().vanillaBarThickness,
                value -> {
                    display().vanillaBarThickness = value;
                    PotionHudConfig.markDirty();
                }));
        settings.add(new BooleanSetting("Use Effect Color", () -> display().vanillaBarEffectColor,
                value -> {
                    display().vanillaBarEffectColor = value;
                    PotionHudConfig.markDirty();
                }));
        settings.add(new ColorSetting("Fixed Color", () -> display().vanillaBarColor,
                value -> {
                    display().vanillaBarColor = value;
                    PotionHudConfig.markDirty();
                }));
        settings.add(new BooleanSetting("Show Timer", () -> display().vanillaTimer,
                value -> {
                    display().vanillaTimer = value;
                    PotionHudConfig.markDirty();
                }));
        settings.add(new ColorSetting("Timer Color", () -> display().vanillaTimerColor,
                value -> {
                    display().vanillaTimerColor = value;
                    PotionHudConfig.markDirty();
                }));
        settings.add(new BooleanSetting("Show Level", () -> display().vanillaLevel,
                value -> {
                    display().vanillaLevel = value;
                    PotionHudConfig.markDirty();
                }));
        settings.add(new SliderSetting("Icon Spacing", 16, 40, 25,
                () -> display().gridPitch,
                value -> {
                    display().gridPitch = value;
                    PotionHudConfig.markDirty();
                }));
        settings.add(new SliderSetting("Row Gap", 16, 48, 26,
                () -> display().gridRowGap,
                value -> {
                    display().gridRowGap = value;
                    PotionHudConfig.markDirty();
                }));
        // The nudges may go negative and shift the grid origin either way.
        settings.add(new SliderSetting("Nudge X", -30, 30, 0,
                () -> display().gridOriginX,
                value -> {
                    display().gridOriginX = value;
                    PotionHudConfig.markDirty();
                }));
        settings.add(new SliderSetting("Nudge Y", -30, 30, 1,
                () -> display().gridOriginY,
                value -> {
                    display().gridOriginY = value;
                    PotionHudConfig.markDirty();
                }));
        return settings;
    }

    // --- persistence -------------------------------------------------------

    public JsonElement saveState() {
        // Flush runs first; then both settings objects are written as JSON trees under the keys
        // "list" and "display".
        PotionHudConfig.flush();
        JsonObject state = new JsonObject();
        state.add("list", PotionHudConfig.toTree(cfg()));
        state.add("display", PotionHudConfig.toTree(display()));
        return state;
    }

    public void loadState(JsonElement state) {
        // Null or non-object input leaves the current settings untouched and skips repair, the
        // view reset and the save.
        if (state == null || !state.isJsonObject()) {
            return;
        }

        JsonObject object = state.getAsJsonObject();
        if (object.has("list")) {
            PotionHudConfig.ListSettings restored = PotionHudConfig.fromTree(
                    object.get("list"), PotionHudConfig.ListSettings.class);
            // A missing key or an unparsable tree leaves that half as it was, so a state holding
            // only "list" keeps the current display settings.
            if (restored != null) {
                PotionHudConfig.instance.list = restored;
            }
        }
        if (object.has("display")) {
            PotionHudConfig.DisplaySettings restored = PotionHudConfig.fromTree(
                    object.get("display"), PotionHudConfig.DisplaySettings.class);
            if (restored != null) {
                PotionHudConfig.instance.display = restored;
            }
        }

        // Fix up any values the loaded state left invalid.
        PotionHudConfig.instance.repair();
        view().reset();
        PotionHudConfig.save();
    }
}
