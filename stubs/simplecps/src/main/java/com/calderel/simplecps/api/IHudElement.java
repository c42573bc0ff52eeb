// Stand-in for the host HUD mod's movable element, as its editor uses it.
package com.calderel.simplecps.api;

import java.util.List;

public interface IHudElement {
    String getName();

    int getX();

    int getY();

    int getWidth();

    int getHeight();

    int getXOffset();

    int getYOffset();

    void setXOffset(int x);

    void setYOffset(int y);

    void onPositionUpdated();

    void resetToDefaults();

    List<HudModuleSetting> getContextMenuSettings();
}
