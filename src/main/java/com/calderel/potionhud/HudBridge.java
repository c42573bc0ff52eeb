package com.calderel.potionhud;

import com.calderel.simplecps.SimpleCPSConfig;
import com.calderel.simplecps.api.CalderelHudEventBus;
import com.calderel.simplecps.gui.HudEditorScreen;
import com.calderel.simplecps.util.EymHudFonts;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/**
 * The single point of contact with the host HUD's API.
 *
 * <p>Nothing outside this class names {@code com.calderel.simplecps} types,
 * which keeps the host dependency contained in one place.</p>
 */
final class HudBridge {

    private HudBridge() {}

    /** Forwards {@code event} to every other mod subscribed to the host's bus. */
    static void emit(Object event) {
        try {
            // Throwable is caught rather than Exception so that linkage errors from a missing or
            // mismatched bus are swallowed as well.
            CalderelHudEventBus.getInstance().emit(event);
        } catch (Throwable ignored) {
            // The bus is optional; its absence must never affect this module.
        }
    }

    /** Asks the host to persist its own configuration. */
    static void saveConfig() {
        SimpleCPSConfig.save();
    }

    /** True while the host's layout editor is on screen. */
    static boolean editorOpen() {
        Minecraft client = Minecraft.getInstance();
        // The gui can be null early in startup, which is checked before asking for its screen.
        return client.gui != null && client.gui.screen() instanceof HudEditorScreen;
    }

    /** Styles {@code text} the way the host styles its own text. */
    static Component styled(String text) {
        return EymHudFonts.text(text);
    }

    /** Whether the host draws its text with an outline. */
    static boolean textOutline() {
        // The host's instance may not exist yet; until it does, the outline is reported as off.
        return SimpleCPSConfig.instance != null && SimpleCPSConfig.instance.textOutline;
    }
}
