// Stand-in for the Minecraft client: the player, the level, the HUD, the font, the window and the
// game's own attack key.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.Identifier;

public final class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    /** Null until a world is joined. */
    public LocalPlayer player;
    public ClientLevel level;
    public final Gui gui = new Gui();
    public final Font font = new Font();
    public final Options options = new Options();
    private final Window window = new Window(427, 240);

    private Minecraft() {
    }

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public Window getWindow() {
        return window;
    }

    /** The game's own key mappings. */
    public static final class Options {
        public final KeyMapping keyAttack = new KeyMapping("key.attack", 0,
                new KeyMapping.Category(Identifier.fromNamespaceAndPath("minecraft", "gameplay")));
    }
}
