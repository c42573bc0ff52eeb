// Stand-in for Minecraft's screen: instead of drawing, a screen prints what it shows when it opens
// and takes the lines typed while it is open.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class Screen {
    protected final Component title;

    protected Screen(Component title) {
        this.title = title;
    }

    public boolean showsActiveEffects() {
        return false;
    }

    /** Called when the screen opens. */
    public void added() {
    }

    /** A line typed while this screen is open. */
    public void command(String line) {
        System.out.println(title.getString() + ": unknown command: " + line);
    }

    public void onClose() {
        Minecraft.getInstance().gui.setScreen(null);
    }
}
