// Stand-in for Minecraft's in-game GUI: the open screen and the HUD.
package net.minecraft.client.gui;

import net.minecraft.client.gui.screens.Screen;

public class Gui {
    public final Hud hud = new Hud();
    private Screen screen;

    public Screen screen() {
        return screen;
    }

    /** Opens {@code screen} (null closes the open one). */
    public void setScreen(Screen screen) {
        // Unlike the game, the screen being replaced gets no removed() call.
        this.screen = screen;
        if (screen != null) {
            screen.added();
        }
    }
}
