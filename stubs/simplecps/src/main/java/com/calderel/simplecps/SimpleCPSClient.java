// Stand-in for the host HUD mod's client entrypoint: loads its settings and the "simplecps"
// plugins, restores module states, draws the enabled modules each frame, opens the editor with
// Right Shift and turns streaks of attack presses into combo events.
package com.calderel.simplecps;

import com.calderel.simplecps.api.CalderelHudEventBus;
import com.calderel.simplecps.api.CalderelHudPlugin;
import com.calderel.simplecps.api.HudModule;
import com.calderel.simplecps.api.event.ComboStreakEvent;
import com.calderel.simplecps.gui.HudEditorScreen;
import com.google.gson.JsonElement;
import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public class SimpleCPSClient implements ClientModInitializer {
    /** Hits at most this many ticks apart belong to one streak. */
    private static final int COMBO_WINDOW_TICKS = 20;
    /** A streak counts as a combo from this many hits on. */
    private static final int COMBO_HITS = 3;

    private KeyMapping editorKey;
    private int ticks;
    private int lastHit = -COMBO_WINDOW_TICKS - 1;
    private int streak;

    @Override
    public void onInitializeClient() {
        SimpleCPSConfig.load();
        HudModuleManager manager = HudModuleManager.getInstance();
        for (CalderelHudPlugin plugin : FabricLoader.getInstance().getEntrypoints("simplecps", CalderelHudPlugin.class)) {
            plugin.registerHudModules(manager);
            plugin.registerEvents(CalderelHudEventBus.getInstance());
        }
        for (HudModule module : manager.getModules()) {
            JsonElement state = SimpleCPSConfig.moduleState(module.getName());
            if (state != null) {
                module.loadState(state);
            }
        }
        HudElementRegistry.addLast(Identifier.fromNamespaceAndPath("simplecps", "modules"),
                (graphics, deltaTracker) -> drawModules(graphics));
        editorKey = KeyMappingHelper.registerKeyMapping(new KeyMapping("key.simplecps.editor", InputConstants.KEY_RSHIFT,
                new KeyMapping.Category(Identifier.fromNamespaceAndPath("simplecps", "simplecps"))));
        ClientTickEvents.END_CLIENT_TICK.register(this::tick);
    }

    private static void drawModules(GuiGraphicsExtractor graphics) {
        if (Minecraft.getInstance().gui.hud.isHidden()) {
            return;
        }
        for (HudModule module : HudModuleManager.getInstance().getModules()) {
            if (module.isEnabled()) {
                module.x = module.getX();
                module.y = module.getY();
                module.renderAlpha = 1f;
                module.extractRenderState(graphics, 0f);
            }
        }
    }

    private void tick(Minecraft client) {
        ticks++;
        while (client.options.keyAttack.consumeClick()) {
            streak = ticks - lastHit <= COMBO_WINDOW_TICKS ? streak + 1 : 1;
            lastHit = ticks;
            if (streak >= COMBO_HITS) {
                CalderelHudEventBus.getInstance().emit(new ComboStreakEvent(streak));
            }
        }
        while (editorKey.consumeClick()) {
            if (!(client.gui.screen() instanceof HudEditorScreen)) {
                client.gui.setScreen(new HudEditorScreen());
            }
        }
    }
}
