/*
 * Builds the mod's Cloth Config settings screen from the live PotionHudConfig instance. create
 * loads the config, registers a save action, then fills the Display, Effect List and General
 * categories through small helper methods. Each entry starts from the current value, takes its
 * reset value from a freshly constructed settings object, and writes back into the live instance
 * through a lambda. The helpers normalise what they are given first: sliders clamp, colours drop
 * the alpha byte, text turns null into an empty string, and enum selectors replace null with the
 * default.
 */
package com.calderel.potionhud.compat;

import com.calderel.potionhud.HudCompat;
import com.calderel.potionhud.PotionHudConfig;
import com.calderel.potionhud.view.PotionViews;

import java.util.function.Consumer;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * The mod's settings screen, built with Cloth Config. It has three categories: Display,
 * Effect List and General.
 */
public final class ClothConfigScreen
{
	/**
	 * Private so the class is never instantiated; everything is reached through the static create
	 * method.
	 */
	private ClothConfigScreen()
	{
	}

	/**
	 * Returns a new screen each call; parent is handed to Cloth Config as the screen to go back to
	 * when this one is closed.
	 */
	public static Screen create(Screen parent)
	{
		// Must come before any entry is built, because every helper below reads
		// PotionHudConfig.instance to seed its initial value.
		PotionHudConfig.ensureLoaded();

		ConfigBuilder builder = ConfigBuilder.create()
			.setParentScreen(parent)
			.setTitle(Component.literal("Ashgrove's Potion HUD"))
			.setSavingRunnable(() -> {
				// The config is written first, then the host HUD's config, and only then is the
				// list view reset, so the reset happens after both saves.
				PotionHudConfig.save();
				HudCompat.saveHostConfig();
				PotionViews.LIST.reset();
			});

		// A single entry builder is shared by all three categories.
		ConfigEntryBuilder entries = builder.entryBuilder();

		// The categories are created in this order: Display, then Effect List, then General.
		display(builder, entries);
		effectList(builder, entries);
		general(builder, entries);

		return builder.build();
	}

	private static void display(ConfigBuilder builder, ConfigEntryBuilder entries)
	{
		ConfigCategory category = builder.getOrCreateCategory(Component.literal("Display"));
		// A fresh DisplaySettings is used only to read its field initialisers as the reset values;
		// it is never stored or saved.
		PotionHudConfig.DisplaySettings defaults = new PotionHudConfig.DisplaySettings();

		// Each save lambda calls displayCfg() again when it runs instead of capturing the object,
		// so the write lands on whatever PotionHudConfig.instance holds at save time.
		bool(category, entries, "Enabled", displayCfg().enabled, defaults.enabled, v -> displayCfg().enabled = v);

		select(category, entries, "Display Mode", PotionHudConfig.DisplayMode.class, displayCfg().mode, defaults.mode, v -> displayCfg().mode = v);
		// A description entry only shows text; it has no save consumer and changes nothing.
		category.addEntry(entries.startTextDescription(Component.literal(
			"VANILLA leaves Minecraft's icons alone. ENHANCED draws the remaining duration into them. "
			+ "CUSTOM hides them and puts the Effect List on screen instead. HIDDEN shows nothing."
		)).build());

		bool(category, entries, "Low Time Warning", displayCfg().warnLowTime, defaults.warnLowTime, v -> displayCfg().warnLowTime = v);
		// A stored threshold outside 1 to 60 is clamped before it is shown, so a saved 90 opens as
		// 60 and is written back as 60 on the next save.
		slider(category, entries, "Warning Threshold (s)", displayCfg().warnThresholdSeconds, defaults.warnThresholdSeconds, 1, 60, v -> displayCfg().warnThresholdSeconds = v);
		color(category, entries, "Warning Color", displayCfg().warnColor, defaults.warnColor, v -> displayCfg().warnColor = v);
		bool(category, entries, "Warning Blink", displayCfg().warnBlink, defaults.warnBlink, v -> displayCfg().warnBlink = v);
		bool(category, entries, "Warning Shake (custom only)", displayCfg().warnShake, defaults.warnShake, v -> displayCfg().warnShake = v);

		select(category, entries, "Enhanced: Duration Style", PotionHudConfig.VanillaBar.class, displayCfg().vanillaBar, defaults.vanillaBar, v -> displayCfg().vanillaBar = v);
		slider(category, entries, "Enhanced: Underline Thickness", displayCfg().vanillaBarThickness, defaults.vanillaBarThickness, 1, 3, v -> displayCfg().vanillaBarThickness = v);
		bool(category, entries, "Enhanced: Use Effect Color", displayCfg().vanillaBarEffectColor, defaults.vanillaBarEffectColor, v -> displayCfg().vanillaBarEffectColor = v);
		color(category, entries, "Enhanced: Fixed Color", displayCfg().vanillaBarColor, defaults.vanillaBarColor, v -> displayCfg().vanillaBarColor = v);
		bool(category, entries, "Enhanced: Show Timer", displayCfg().vanillaTimer, defaults.vanillaTimer, v -> displayCfg().vanillaTimer = v);
		color(category, entries, "Enhanced: Timer Color", displayCfg().vanillaTimerColor, defaults.vanillaTimerColor, v -> displayCfg().vanillaTimerColor = v);
		bool(category, entries, "Enhanced: Show Level", displayCfg().vanillaLevel, defaults.vanillaLevel, v -> displayCfg().vanillaLevel = v);

		// Spacing and row gap have lower bounds of 16, while the nudges below may go negative,
		// from -30 to 30.
		slider(category, entries, "Enhanced: Icon Spacing", displayCfg().gridPitch, defaults.gridPitch, 16, 40, v -> displayCfg().gridPitch = v);
		slider(category, entries, "Enhanced: Row Gap", displayCfg().gridRowGap, defaults.gridRowGap, 16, 48, v -> displayCfg().gridRowGap = v);
		slider(category, entries, "Enhanced: Nudge X", displayCfg().gridOriginX, defaults.gridOriginX, -30, 30, v -> displayCfg().gridOriginX = v);
		slider(category, entries, "Enhanced: Nudge Y", displayCfg().gridOriginY, defaults.gridOriginY, -30, 30, v -> displayCfg().gridOriginY = v);
	}

	private static void effectList(ConfigBuilder builder, ConfigEntryBuilder entries)
	{
		ConfigCategory category = builder.getOrCreateCategory(Component.literal("Effect List"));
		// d plays the same role as defaults in display: a throwaway ListSettings whose initial
		// values back each entry's reset button.
		PotionHudConfig.ListSettings d = new PotionHudConfig.ListSettings();

		bool(category, entries, "Always Show", cfg().alwaysShow, d.alwaysShow, v -> cfg().alwaysShow = v);
		select(category, entries, "Anchor", PotionHudConfig.Anchor.class, cfg().anchor, d.anchor, v -> cfg().anchor = v);
		slider(category, entries, "X Offset", cfg().xOffset, d.xOffset, -400, 400, v -> cfg().xOffset = v);
		slider(category, entries, "Y Offset", cfg().yOffset, d.yOffset, -400, 400, v -> cfg().yOffset = v);
		// A stored scale of 25 opens at the slider minimum of 50, and the clamped value is what
		// gets saved.
		slider(category, entries, "Scale %", cfg().scale, d.scale, 50, 300, v -> cfg().scale = v);
		select(category, entries, "Style", PotionHudConfig.Style.class, cfg().style, d.style, v -> cfg().style = v);
		select(category, entries, "Grow Direction", PotionHudConfig.Direction.class, cfg().direction, d.direction, v -> cfg().direction = v);
		slider(category, entries, "Items Per Line", cfg().columns, d.columns, 1, 8, v -> cfg().columns = v);
		slider(category, entries, "Spacing", cfg().spacing, d.spacing, 0, 12, v -> cfg().spacing = v);
		bool(category, entries, "Split Positive / Negative", cfg().splitGroups, d.splitGroups, v -> cfg().splitGroups = v);

		select(category, entries, "Icon Style", PotionHudConfig.IconStyle.class, cfg().iconStyle, d.iconStyle, v -> cfg().iconStyle = v);
		slider(category, entries, "Icon Size", cfg().iconSize, d.iconSize, 8, 24, v -> cfg().iconSize = v);

		bool(category, entries, "Show Effect Name", cfg().showName, d.showName, v -> cfg().showName = v);
		select(category, entries, "Level Style", PotionHudConfig.LevelStyle.class, cfg().levelStyle, d.levelStyle, v -> cfg().levelStyle = v);
		bool(category, entries, "Show Level I", cfg().showLevelOne, d.showLevelOne, v -> cfg().showLevelOne = v);
		select(category, entries, "Duration Format", PotionHudConfig.TimeFormat.class, cfg().timeFormat, d.timeFormat, v -> cfg().timeFormat = v);
		// If the stored label is null, the field opens empty and saving writes back an empty
		// string rather than null.
		text(category, entries, "Infinite Label", cfg().infiniteLabel, d.infiniteLabel, v -> cfg().infiniteLabel = v);

		select(category, entries, "Color Mode", PotionHudConfig.ColorMode.class, cfg().colorMode, d.colorMode, v -> cfg().colorMode = v);
		color(category, entries, "Text Color", cfg().textColor, d.textColor, v -> cfg().textColor = v);
		color(category, entries, "Positive Color", cfg().positiveColor, d.positiveColor, v -> cfg().positiveColor = v);
		color(category, entries, "Negative Color", cfg().negativeColor, d.negativeColor, v -> cfg().negativeColor = v);
		color(category, entries, "Neutral Color", cfg().neutralColor, d.neutralColor, v -> cfg().neutralColor = v);

		color(category, entries, "Timer Color", cfg().timeColor, d.timeColor, v -> cfg().timeColor = v);

		bool(category, entries, "Show Background", cfg().showBackground, d.showBackground, v -> cfg().showBackground = v);
		color(category, entries, "Background Color", cfg().backgroundColor, d.backgroundColor, v -> cfg().backgroundColor = v);
		// Opacity spans 0 to 255, the range of one byte, separate from the RGB-only background
		// colour above.
		slider(category, entries, "Background Opacity", cfg().backgroundOpacity, d.backgroundOpacity, 0, 255, v -> cfg().backgroundOpacity = v);
		bool(category, entries, "Rounded Corners", cfg().roundedBackground, d.roundedBackground, v -> cfg().roundedBackground = v);

		bool(category, entries, "Show Duration Bar", cfg().showBar, d.showBar, v -> cfg().showBar = v);
		select(category, entries, "Bar Placement", PotionHudConfig.BarStyle.class, cfg().barStyle, d.barStyle, v -> cfg().barStyle = v);
		slider(category, entries, "Bar Height", cfg().barHeight, d.barHeight, 1, 6, v -> cfg().barHeight = v);
		color(category, entries, "Bar Color", cfg().barColor, d.barColor, v -> cfg().barColor = v);
		slider(category, entries, "Bar Track Opacity", cfg().barTrackOpacity, d.barTrackOpacity, 0, 255, v -> cfg().barTrackOpacity = v);

		bool(category, entries, "Hide Ambient (Beacon)", cfg().hideAmbient, d.hideAmbient, v -> cfg().hideAmbient = v);
		bool(category, entries, "Hide Particle-less", cfg().hideParticleless, d.hideParticleless, v -> cfg().hideParticleless = v);
		bool(category, entries, "Hide Positive", cfg().hidePositive, d.hidePositive, v -> cfg().hidePositive = v);
		bool(category, entries, "Hide Negative", cfg().hideNegative, d.hideNegative, v -> cfg().hideNegative = v);
		bool(category, entries, "Hide Infinite", cfg().hideInfinite, d.hideInfinite, v -> cfg().hideInfinite = v);
		// Hidden effects are edited as one free-form string, with no checking in this screen.
		text(category, entries, "Hidden Effects", cfg().hiddenEffects, d.hiddenEffects, v -> cfg().hiddenEffects = v);

		select(category, entries, "Sort By", PotionHudConfig.SortOrder.class, cfg().sortOrder, d.sortOrder, v -> cfg().sortOrder = v);
		bool(category, entries, "Harmful Last", cfg().harmfulLast, d.harmfulLast, v -> cfg().harmfulLast = v);
		bool(category, entries, "Animate Entries", cfg().animate, d.animate, v -> cfg().animate = v);
		slider(category, entries, "Animation Length (cs)", cfg().animationSpeed, d.animationSpeed, 4, 60, v -> cfg().animationSpeed = v);
		bool(category, entries, "Pulse On Combo Streak", cfg().pulseOnCombo, d.pulseOnCombo, v -> cfg().pulseOnCombo = v);

	}

	private static void general(ConfigBuilder builder, ConfigEntryBuilder entries)
	{
		ConfigCategory category = builder.getOrCreateCategory(Component.literal("General"));
		PotionHudConfig.GeneralSettings d = new PotionHudConfig.GeneralSettings();

		bool(category, entries, "Text Outline", generalCfg().textOutline, d.textOutline, v -> generalCfg().textOutline = v);
		bool(category, entries, "Standalone Rendering", generalCfg().standaloneRendering, d.standaloneRendering, v -> generalCfg().standaloneRendering = v);
		// Which text appears is decided once, when the screen is built, from
		// HudCompat.isPresent(); it does not change while the screen is open.
		category.addEntry(entries.startTextDescription(Component.literal(HudCompat.isPresent()
			? "Ashgrove's HUD is installed, so these displays are its modules: drag them in its editor "
				+ "(Right Shift) and they travel with its presets and share codes. Text outline and standalone "
				+ "rendering are ignored while it is there."
			: "Ashgrove's HUD is not installed. The displays are drawn from their anchors and offsets above. "
				+ "Install it to drag them around instead.")).build());
	}

	/**
	 * Reads the instance field on each call, so callers always see the current
	 * PotionHudConfig.instance.
	 */
	private static PotionHudConfig.ListSettings cfg()
	{
		return PotionHudConfig.instance.list;
	}

	private static PotionHudConfig.DisplaySettings displayCfg()
	{
		return PotionHudConfig.instance.display;
	}

	private static PotionHudConfig.GeneralSettings generalCfg()
	{
		return PotionHudConfig.instance.general;
	}

	/**
	 * value sets the starting state, defaultValue is what the reset button restores, and save
	 * receives the toggle's state when the screen is saved.
	 */
	private static void bool(ConfigCategory category, ConfigEntryBuilder entries, String label, boolean value,
		boolean defaultValue, Consumer<Boolean> save)
	{
		category.addEntry(entries.startBooleanToggle(Component.literal(label), value)
			.setDefaultValue(defaultValue)
			.setSaveConsumer(save)
			.build());
	}

	/**
	 * Only the current value is clamped; defaultValue is passed through as is and is assumed to
	 * already lie within min and max.
	 */
	private static void slider(ConfigCategory category, ConfigEntryBuilder entries, String label, int value,
		int defaultValue, int min, int max, Consumer<Integer> save)
	{
		// Clamping keeps the slider from starting outside its own bounds when the stored value is
		// out of range.
		category.addEntry(entries.startIntSlider(Component.literal(label), clamp(value, min, max), min, max)
			.setDefaultValue(defaultValue)
			.setSaveConsumer(save)
			.build());
	}

	/**
	 * The alpha byte is dropped on every path. A stored 0x80FF8800 opens as 0xFF8800, and the same
	 * masking on save means the alpha is lost once the screen is saved.
	 */
	private static void color(ConfigCategory category, ConfigEntryBuilder entries, String label, int value,
		int defaultValue, Consumer<Integer> save)
	{
		// Colours are shown and saved as RGB only (0xRRGGBB); the alpha byte is masked off
		category.addEntry(entries.startColorField(Component.literal(label), value & 0xFFFFFF)
			.setDefaultValue(defaultValue & 0xFFFFFF)
			.setSaveConsumer(v -> save.accept(v & 0xFFFFFF))
			.build());
	}

	/**
	 * Null current and default values both become empty strings, because the string field is
	 * always started from a non-null value.
	 */
	private static void text(ConfigCategory category, ConfigEntryBuilder entries, String label, String value,
		String defaultValue, Consumer<String> save)
	{
		category.addEntry(entries.startStrField(Component.literal(label), value == null ? "" : value)
			.setDefaultValue(defaultValue == null ? "" : defaultValue)
			.setSaveConsumer(save)
			.build());
	}

	/**
	 * A null stored value opens the selector on defaultValue, so the first save writes the default
	 * into the config.
	 */
	private static <T extends Enum<T>> void select(ConfigCategory category, ConfigEntryBuilder entries, String label,
		Class<T> type, T value, T defaultValue, Consumer<T> save)
	{
		category.addEntry(entries.<T>startEnumSelector(Component.literal(label), type, value == null ? defaultValue : value)
			.setDefaultValue(defaultValue)
			.setSaveConsumer(save)
			.build());
	}

	/**
	 * Returns min for values below it, max for values above it, and the value otherwise. For
	 * example, clamp(-500, -400, 400) gives -400 and clamp(12, 0, 12) gives 12.
	 */
	private static int clamp(int value, int min, int max)
	{
		return value < min ? min : (value > max ? max : value);
	}
}
