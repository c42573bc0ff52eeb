package com.calderel.potionhud;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.network.chat.Component;

/**
 * Remembers whether the host HUD mod is loaded, and routes every cross-mod call
 * through one place.
 *
 * <p>The host's API classes are only referenced from {@link HudBridge}; every
 * call into that bridge sits behind {@link #PRESENT}, so when the host is
 * absent those classes are never resolved and this module loads without it.</p>
 */
public final class HudCompat {

    private static final String HUD_MOD_ID = "simplecps";

    /**
     * Read once at class load; the loaded-mod set does not change while the game is running.
     */
    private static final boolean PRESENT = FabricLoader.getInstance().isModLoaded(HUD_MOD_ID);

    private HudCompat() {}

    /** True when the host HUD mod is installed. */
    public static boolean isPresent() {
        return PRESENT;
    }

    /** Routes {@code event} to the host's bus. Called by {@link PotionEvents}. */
    static void forwardEvent(Object event) {
        if (!PRESENT) {
            return;
        }
        HudBridge.emit(event);
    }

    /** Asks the host to persist its own configuration. No-op when it is absent. */
    public static void saveHostConfig() {
        if (!PRESENT) {
            return;
        }
        HudBridge.saveConfig();
    }

    /** True while the host's layout editor is on screen. */
    public static boolean editorOpen() {
        // Short-circuit order matters: HudBridge is never touched when the host is absent.
        return PRESENT && HudBridge.editorOpen();
    }

    /** Styles {@code text} the host's way, or plainly when absent. */
    public static Component styled(String text) {
        return PRESENT ? HudBridge.styled(text) : Component.literal(text);
    }

    /** Outline state to match the host's text elements, falling back to this module's own setting when absent. */
    public static boolean textOutline() {
        // Both branches are decided by PRESENT, so the host's classes are only resolved when it is
        // installed.
        return PRESENT ? HudBridge.textOutline() : PotionHudConfig.instance.general.textOutline;
    }
}
