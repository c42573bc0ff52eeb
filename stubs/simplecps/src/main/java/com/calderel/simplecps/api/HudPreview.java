// Stand-in for the host HUD mod's settings-screen preview.
package com.calderel.simplecps.api;

import net.minecraft.client.gui.GuiGraphicsExtractor;

public interface HudPreview {
    int width();

    int height();

    void render(GuiGraphicsExtractor context, float tickDelta);
}
