package com.calderel.potionhud;

import com.calderel.potionhud.render.VanillaEffectOverlay;
import com.calderel.potionhud.standalone.StandaloneHud;
import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class PotionHudClient implements ClientModInitializer {

    private static final Identifier STANDALONE_LAYER =
            Identifier.fromNamespaceAndPath("eympotionhud", "standalone");

    private static final String[] MODE_LABELS =
            {"Vanilla icons", "Enhanced icons", "Custom display", "Hidden"};

    /** Cycles through the display modes. Unbound by default. */
    public static KeyMapping cycleKey;

    @Override
    public void onInitializeClient() {
        // Load before anything renders, so the very first frame already reflects
        // the user's saved settings rather than defaults.
        PotionHudConfig.ensureLoaded();

        // Replaces vanilla's effect icons with the mode-aware overlay.
        HudElementRegistry.replaceElement(VanillaHudElements.MOB_EFFECTS, VanillaEffectOverlay::wrap);

        // The standalone list draws before chat. Skipped when the host is
        // present, which renders the module itself.
        if (!HudCompat.isPresent()) {
            // Registering this layer alongside the host would draw the list twice.
            HudElementRegistry.attachElementBefore(VanillaHudElements.CHAT, STANDALONE_LAYER, new StandaloneHud());
        }

        // No default key.
        cycleKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.eympotionhud.cycle", InputConstants.UNKNOWN.getValue(),
                new KeyMapping.Category(Identifier.fromNamespaceAndPath("eympotionhud", "categories.eympotionhud"))));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            EffectTracker.onTick(client);
            // Looping drains every press queued since the last tick, so fast repeated presses each
            // advance the mode.
            while (cycleKey.consumeClick()) {
                cycleDisplayMode();
            }
        });

        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> PotionHudConfig.flush());
    }

    /** Steps to the next display mode and reports it in the actionbar. */
    private static void cycleDisplayMode() {
        PotionHudConfig.DisplayMode[] modes = PotionHudConfig.DisplayMode.values();
        PotionHudConfig.DisplayMode current = PotionHudConfig.instance.display.mode;
        PotionHudConfig.DisplayMode next =
                modes[(current == null ? 0 : current.ordinal() + 1) % modes.length];
        PotionHudConfig.instance.display.mode = next;
        PotionHudConfig.markDirty();
        // Save right away.
        PotionHudConfig.flush();
        // Ask the host to persist its config too.
        HudCompat.saveHostConfig();

        Minecraft client = Minecraft.getInstance();
        if (client.player != null) {
            // MODE_LABELS must stay in DisplayMode declaration order and match its length, or this
            // lookup shows the wrong label or throws.
            client.player.sendOverlayMessage(Component.literal("Potion HUD: " + MODE_LABELS[next.ordinal()]));
        }
    }
}
