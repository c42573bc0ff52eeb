// Stand-in for the host HUD mod's module base: the host sets x, y and renderAlpha before drawing,
// and places the box from its anchor and offsets, 5 pixels from the anchored edge.
package com.calderel.simplecps.api;

import com.calderel.simplecps.SimpleCPSConfig;
import com.google.gson.JsonElement;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public abstract class HudModule implements IHudElement {
    private static final int MARGIN = 5;

    public final Minecraft client = Minecraft.getInstance();
    public int x;
    public int y;
    public float renderAlpha = 1f;

    @Override
    public abstract String getName();

    public abstract boolean isEnabled();

    public abstract SimpleCPSConfig.Position getPositionType();

    public abstract void setPositionType(SimpleCPSConfig.Position position);

    public abstract int getScale();

    public abstract void setScale(int scale);

    public abstract void extractRenderState(GuiGraphicsExtractor context, float tickDelta);

    public abstract List<IHudElement> getSubElements();

    public abstract HudPreview getPreview();

    public abstract List<SettingsTab> getSettingsTabs();

    public abstract List<HudModuleSetting> getSettingsScreenSettings();

    public abstract void resetVisualDefaults();

    public abstract JsonElement saveState();

    public abstract void loadState(JsonElement state);

    @Override
    public int getX() {
        int free = client.getWindow().getGuiScaledWidth() - getWidth();
        return getXOffset() + switch (getPositionType()) {
            case TOP_RIGHT, BOTTOM_RIGHT -> free - MARGIN;
            case CENTER -> free / 2;
            default -> MARGIN;
        };
    }

    @Override
    public int getY() {
        int free = client.getWindow().getGuiScaledHeight() - getHeight();
        return getYOffset() + switch (getPositionType()) {
            case BOTTOM_LEFT, BOTTOM_RIGHT -> free - MARGIN;
            case CENTER -> free / 2;
            default -> MARGIN;
        };
    }

    /** The host's own menu items come first; the host has none. */
    @Override
    public List<HudModuleSetting> getContextMenuSettings() {
        return List.of();
    }
}
