package com.calderel.potionhud.render;

import com.calderel.potionhud.EffectTracker;
import com.calderel.potionhud.HudCompat;
import com.calderel.potionhud.PotionHudConfig;

import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;

/**
 * Wraps vanilla's effect icon HUD element.
 *
 * <p>When the HUD is disabled or the mode is neither ENHANCED, HIDDEN nor
 * CUSTOM, vanilla's element draws as usual. HIDDEN and CUSTOM draw nothing
 * here; ENHANCED draws the {@link VanillaIconGrid} instead. Nothing is drawn
 * while the editor is open.
 */
public final class VanillaEffectOverlay implements HudElement {

    private final HudElement original;

    private final TextSink sink = new TextSink();

    private VanillaEffectOverlay(HudElement original) {
        this.original = original;
    }

    public static HudElement wrap(HudElement original) {
        return new VanillaEffectOverlay(original);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        // The editor check comes before the enabled check, so even vanilla's icons are suppressed
        // while it is open.
        if (HudCompat.editorOpen()) return;

        PotionHudConfig.DisplaySettings cfg = PotionHudConfig.instance.display;
        // A null mode counts as ENHANCED, the same default VanillaIconGrid.drawsOwnGrid uses; the
        // two must agree.
        PotionHudConfig.DisplayMode mode = cfg.mode == null ? PotionHudConfig.DisplayMode.ENHANCED : cfg.mode;
        // With the HUD disabled vanilla draws regardless of mode.
        if (!cfg.enabled) {
            original.extractRenderState(graphics, deltaTracker);
            return;
        }
        if (mode == PotionHudConfig.DisplayMode.HIDDEN || mode == PotionHudConfig.DisplayMode.CUSTOM) {
            return;
        }
        // Any mode besides HIDDEN, CUSTOM and ENHANCED falls through to vanilla, including modes
        // added later.
        if (mode != PotionHudConfig.DisplayMode.ENHANCED) {
            // The remaining modes keep vanilla's icons.
            original.extractRenderState(graphics, deltaTracker);
            return;
        }
        drawGrid(graphics, cfg);
    }

    private void drawGrid(GuiGraphicsExtractor context, PotionHudConfig.DisplaySettings cfg) {
        Minecraft client = Minecraft.getInstance();
        // Before a world is loaded there are no effects to show.
        if (client.player == null || client.level == null) return;
        // A screen that shows its own active effects already covers them.
        Screen screen = client.gui.screen();
        if (screen != null && screen.showsActiveEffects()) return;

        // Read fresh every frame so durations and fades are current.
        List<VanillaIconGrid.Cell> cells = VanillaIconGrid.layout(cfg, EffectTracker.snapshots(),
                context.guiWidth());
        if (cells.isEmpty()) return;

        // Start each frame at full alpha.
        sink.setAlpha(1f);
        VanillaIconGrid.drawIcons(context, sink, cfg, cells);
        // Drawn after drawIcons so bars and text sit on top of the icons.
        VanillaIconGrid.drawExtras(context, sink, cfg, cells);
    }
}
