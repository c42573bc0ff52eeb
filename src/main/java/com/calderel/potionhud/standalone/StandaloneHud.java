/*
 * Draws the shared potion list view straight onto the in-game HUD each frame while standalone
 * rendering is enabled. extractRenderState returns early when that setting is off, when there is
 * no player or level, or when the HUD is hidden, and otherwise passes the GUI size to drawList.
 * drawList eases a fade value toward 1 or 0, lays out a frame through one reused text sink that
 * carries that alpha, scales the frame's box and positions it with the anchor helpers.
 */
package com.calderel.potionhud.standalone;

import com.calderel.potionhud.PotionHudConfig;
import com.calderel.potionhud.render.TextSink;
import com.calderel.potionhud.util.Tween;
import com.calderel.potionhud.view.Anchors;
import com.calderel.potionhud.view.PotionListView;
import com.calderel.potionhud.view.PotionViews;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * Draws the potion list directly onto the screen via Fabric's {@link HudElement}
 * hook. Renders only when standalone rendering is enabled in the config.
 *
 * <p>
 * Draws the shared {@link PotionListView} through a {@link TextSink}.
 * Visibility is eased so content appears and disappears smoothly instead of
 * popping.
 * </p>
 */
public final class StandaloneHud implements HudElement {
    private static final float FADE_SECONDS = 0.18F;
    private final TextSink listSink = new TextSink();

    private final Tween listFade = new Tween(0f);

    public StandaloneHud() {
        // Marks the tween as initialized at 0 so the first update fades in from invisible; without
        // it Tween.update would jump straight to its first target.
        listFade.snap(0f);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, DeltaTracker tickCounter) {
        PotionHudConfig cfg = PotionHudConfig.instance;
        if (!cfg.general.standaloneRendering)
            return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null)
            return;
        if (mc.gui.hud.isHidden())
            return;

        int screenWidth = context.guiWidth();
        int screenHeight = context.guiHeight();
        drawList(context, cfg, screenWidth, screenHeight);
    }

    private void drawList(GuiGraphicsExtractor context, PotionHudConfig cfg, int screenWidth, int screenHeight) {
        boolean shouldShow = cfg.display.enabled
                && cfg.display.mode == PotionHudConfig.DisplayMode.CUSTOM
                && PotionViews.LIST.hasContent();
        // The fade keeps updating after content is gone, so with a target of 0 the list fades out
        // over 0.18 s instead of vanishing.
        float alpha = listFade.update(shouldShow ? 1f : 0f, FADE_SECONDS, Tween::sineInOut);
        // Below this near-zero alpha nothing is laid out or drawn.
        if (alpha <= 0.02f)
            return;

        listSink.setAlpha(alpha);
        PotionListView.Frame frame = PotionViews.LIST.frame(listSink);
        // Anchoring needs the on-screen size, so the unscaled frame box is multiplied by the view
        // scale: 80 wide at scale 1.5 becomes 120, and never less than 1.
        int scaledWidth = Math.max(1, Math.round(frame.width * PotionViews.LIST.scale()));
        int scaledHeight = Math.max(1, Math.round(frame.height * PotionViews.LIST.scale()));
        PotionViews.LIST.draw(context, listSink, frame,
                Anchors.x(cfg.list.anchor, screenWidth, scaledWidth, cfg.list.xOffset),
                Anchors.y(cfg.list.anchor, screenHeight, scaledHeight, cfg.list.yOffset));
    }
}
