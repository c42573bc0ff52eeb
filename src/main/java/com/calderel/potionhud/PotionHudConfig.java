package com.calderel.potionhud;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PotionHudConfig {

    private static final Logger LOGGER = LoggerFactory.getLogger("Potion HUD");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final File CONFIG_FILE =
            FabricLoader.getInstance().getConfigDir().resolve("eympotionhud.json").toFile();

    public static PotionHudConfig instance = new PotionHudConfig();
    private static boolean loaded = false;
    private static boolean dirty = false;

    public DisplaySettings display = new DisplaySettings();
    public ListSettings list = new ListSettings();
    public GeneralSettings general = new GeneralSettings();

    public enum Anchor { TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT, CENTER }
    public enum Style { FULL, COMPACT, ICONS, TEXT, GRID }
    public enum Direction { DOWN, UP, RIGHT, LEFT }
    public enum IconStyle { SPRITE, DOT, NONE }
    public enum TimeFormat { CLOCK, SECONDS, TENTHS, HIDDEN }
    public enum LevelStyle { ROMAN, NUMBER, NONE }
    public enum SortOrder { TIME_LEFT, TIME_LEFT_DESC, NAME, CATEGORY, VANILLA }
    public enum BarStyle { UNDER_TEXT, BEHIND_ROW, UNDER_ICON }
    public enum DisplayMode { VANILLA, ENHANCED, CUSTOM, HIDDEN }
    public enum VanillaBar { NONE, UNDERLINE, DRAIN }
    public enum ColorMode { SINGLE, CATEGORY, RAINBOW }

    /** Display mode plus the tweaks that only apply to vanilla's icon row. */
    public static class DisplaySettings {
        public boolean enabled = true;
        public DisplayMode mode = DisplayMode.ENHANCED;

        /** Highlights timers that are running low. */
        public boolean warnLowTime = true;
        /** Seconds remaining counted as running low. */
        public int warnThresholdSeconds = 8;
        /** Colour used for low timers. */
        public int warnColor = 0xFF5555;
        /** Whether the warning blinks rather than just recolouring. */
        public boolean warnBlink = true;
        /** Whether the warning jiggles the row or icon. */
        public boolean warnShake = false;

        /** A bar under each icon in the vanilla row. */
        public VanillaBar vanillaBar = VanillaBar.UNDERLINE;
        /** Thickness of the bar in pixels. 1 is hairline. */
        public int vanillaBarThickness = 1;
        /** Drawn in the effect's own colour rather than a fixed one. */
        public boolean vanillaBarEffectColor = true;
        /** The fixed colour used when not taking it from the effect. */
        public int vanillaBarColor = 0x55FF55;
        /** Small numeric timer under each icon. */
        public boolean vanillaTimer = false;
        /** Level numeral on each icon. */
        public boolean vanillaLevel = false;
        /** Colour for the numeric timer when it is on. */
        public int vanillaTimerColor = 0xFFFFFF;

        // Grid layout — fixed cells, one effect per cell.
        /** Distance between grid cell centres. Below icon size they overlap. */
        public int gridPitch = 25;
        /** Distance between grid rows, independent of horizontal pitch. */
        public int gridRowGap = 26;
        /** Pixel offset of the grid's origin. */
        public int gridOriginX = 0;
        public int gridOriginY = 1;
        /** Size of each icon within its cell. */
        public int gridIconSize = 24;
    }

    /** Layout, contents and styling of the custom list display. */
    public static class ListSettings {
        // ---- Anchoring of the whole list --------------------------------
        public Anchor anchor = Anchor.TOP_RIGHT;
        public int xOffset = 0;
        public int yOffset = 0;
        /** Percent; 100 is unscaled. */
        public int scale = 100;

        // ---- Row layout --------------------------------------------------
        public Style style = Style.FULL;
        /** How rows stack. */
        public Direction direction = Direction.DOWN;
        /** Columns per row in GRID style. */
        public int columns = 1;
        /** Pixels between rows. */
        public int spacing = 2;
        public boolean alwaysShow = false;

        // ---- Icon --------------------------------------------------------
        public IconStyle iconStyle = IconStyle.SPRITE;
        /** Drawn size of the icon in pixels. */
        public int iconSize = 16;

        // ---- Name --------------------------------------------------------
        public boolean showName = true;

        // ---- Level -------------------------------------------------------
        public LevelStyle levelStyle = LevelStyle.ROMAN;
        /** Whether level I shows a numeral at all. Vanilla hides it. */
        public boolean showLevelOne = false;

        // ---- Time --------------------------------------------------------
        public TimeFormat timeFormat = TimeFormat.CLOCK;
        /** Replaces the countdown for effects with no expiry. */
        public String infiniteLabel = "**:**";

        // ---- Color -------------------------------------------------------
        public ColorMode colorMode = ColorMode.SINGLE;
        public int textColor = 0xFFFFFF;
        public int positiveColor = 0x55FF55;
        public int negativeColor = 0xFF5555;
        public int neutralColor = 0x55AAFF;
        public int timeColor = 0xAAAAAA;

        // ---- Background --------------------------------------------------
        public boolean showBackground = false;
        public int backgroundColor = 0x000000;
        public int backgroundOpacity = 128;
        public boolean roundedBackground = true;

        // ---- Duration bar ------------------------------------------------
        public boolean showBar = true;
        public BarStyle barStyle = BarStyle.UNDER_TEXT;
        public int barHeight = 2;
        /** Fixed bar colour. */
        public int barColor = 0x55FF55;
        public int barTrackColor = 0x000000;
        public int barTrackOpacity = 140;

        // ---- Filters (each hides a class of effect) ----------------------
        public boolean hideAmbient = false;
        public boolean hideParticleless = false;
        public boolean hidePositive = false;
        public boolean hideNegative = false;
        public boolean hideInfinite = false;
        /** Effect ids to always hide. */
        public String hiddenEffects = "";

        // ---- Sorting -----------------------------------------------------
        public SortOrder sortOrder = SortOrder.TIME_LEFT;
        public boolean harmfulLast = false;
        public boolean splitGroups = false;

        // ---- Per-category position offsets -------------------------------
        public int positiveXOffset = 0;
        public int positiveYOffset = 0;
        public int negativeXOffset = 0;
        public int negativeYOffset = 0;

        // ---- Animation ---------------------------------------------------
        public boolean animate = true;
        /** Slide animation speed. */
        public int animationSpeed = 18;
        /** Pulses the list when the host reports a combo streak. */
        public boolean pulseOnCombo = false;
    }

    public static class GeneralSettings {
        /** Outline behind list text, used while the host is absent. */
        public boolean textOutline = false;
        /** Whether this module renders on its own while the host is absent. */
        public boolean standaloneRendering = true;
    }

    /**
     * Synchronized, and loaded is set before load() runs, so the client and the host plugin both
     * calling this read the file only once.
     */
    public static synchronized void ensureLoaded() {
        if (loaded) {
            return;
        }
        loaded = true;
        load();
    }

    private static void load() {
        // A missing file is written out with the defaults, giving the user a file to edit.
        if (!CONFIG_FILE.exists()) {
            save();
            return;
        }

        try (FileReader reader = new FileReader(CONFIG_FILE)) {
            PotionHudConfig parsed = GSON.fromJson(reader, PotionHudConfig.class);
            // Gson returns null for an empty file; the defaults are then kept untouched.
            if (parsed != null) {
                instance = parsed;
                // Sections and enums left out of the file come back as null from Gson and are
                // reseeded here before anything reads them.
                instance.repair();
            }
        } catch (Exception e) {
            // Keep the defaults rather than writing back something broken.
            LOGGER.error("Could not read {}; starting from defaults.", CONFIG_FILE.getName(), e);
        }
    }

    /**
     * Records that {@link #instance} has changed and should be written out.
     *
     * <p>Call this from every code path that mutates config state.</p>
     */
    public static void markDirty() {
        dirty = true;
    }

    /** Writes the config if anything marked it dirty since the last save. */
    public static void flush() {
        // Clearing the flag before save() means a failed write is not retried until something
        // marks the config dirty again.
        if (!dirty) {
            return;
        }
        dirty = false;
        save();
    }

    public static void save() {
        // Cleared up front, so a direct call also settles any pending dirty state.
        dirty = false;
        // Write beside the target and rename into place, so a crash mid-write
        // can never leave a half-written file behind.
        File temp = new File(CONFIG_FILE.getParentFile(), CONFIG_FILE.getName() + ".tmp");
        // FileWriter uses the platform's default charset.
        try (FileWriter writer = new FileWriter(temp)) {
            GSON.toJson(instance, writer);
        } catch (Exception e) {
            LOGGER.error("Could not write {}.", CONFIG_FILE.getName(), e);
            return;
        }

        // When both the rename and the delete fallback fail, the new settings stay only in the
        // .tmp file and the error is logged.
        if (!temp.renameTo(CONFIG_FILE)) {
            // The rename can fail while the target exists; fall back to delete then rename.
            if (CONFIG_FILE.delete() && temp.renameTo(CONFIG_FILE)) {
                return;
            }
            LOGGER.error("Could not replace {}.", CONFIG_FILE.getName());
        }
    }

    /** Re-seeds sections a hand-edited file may have omitted, and enums it left unrecognised. */
    public void repair() {
        if (display == null) display = new DisplaySettings();
        if (list == null) list = new ListSettings();
        if (general == null) general = new GeneralSettings();
        if (list.anchor == null) list.anchor = Anchor.TOP_RIGHT;
        if (display.mode == null) display.mode = DisplayMode.ENHANCED;
        if (display.vanillaBar == null) display.vanillaBar = VanillaBar.UNDERLINE;
        if (list.style == null) list.style = Style.FULL;
        if (list.direction == null) list.direction = Direction.DOWN;
        if (list.iconStyle == null) list.iconStyle = IconStyle.SPRITE;
        if (list.levelStyle == null) list.levelStyle = LevelStyle.ROMAN;
        if (list.timeFormat == null) list.timeFormat = TimeFormat.CLOCK;
        if (list.colorMode == null) list.colorMode = ColorMode.SINGLE;
        if (list.barStyle == null) list.barStyle = BarStyle.UNDER_TEXT;
        if (list.sortOrder == null) list.sortOrder = SortOrder.TIME_LEFT;
    }

    /** Serializes a config section to a JSON tree. */
    public static JsonElement toTree(Object section) {
        return GSON.toJsonTree(section);
    }

    public static <T> T fromTree(JsonElement state, Class<T> type) {
        // Null or non-object input yields null, so callers must be ready to fall back to defaults.
        if (state == null || !state.isJsonObject()) {
            return null;
        }
        try {
            return GSON.fromJson(state, type);
        } catch (Exception e) {
            LOGGER.error("Ignoring unreadable stored state for {}.", type.getSimpleName(), e);
            return null;
        }
    }
}
