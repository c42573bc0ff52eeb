// Stand-in for Fabric API's HUD element registry: the elements in drawing order, seeded with
// vanilla's effect icons and chat.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    /**
     * Only these two vanilla layers are seeded, unlike Fabric API, which registers all of
     * vanilla's HUD elements. Ids of other vanilla elements make indexOf throw here.
     */
    private static final List<Layer> LAYERS = new ArrayList<>(List.of(
            new Layer(VanillaHudElements.MOB_EFFECTS, Minecraft.getInstance().gui.hud::extractEffects),
            // The stand-in game has no chat messages to draw.
            new Layer(VanillaHudElements.CHAT, (graphics, deltaTracker) -> { })));

    private HudElementRegistry() {
    }

    public static void replaceElement(Identifier id, Function<HudElement, HudElement> replacer) {
        int index = indexOf(id);
        LAYERS.set(index, new Layer(id, replacer.apply(LAYERS.get(index).element())));
    }

    public static void attachElementBefore(Identifier before, Identifier id, HudElement element) {
        LAYERS.add(indexOf(before), new Layer(id, element));
    }

    public static void addLast(Identifier id, HudElement element) {
        LAYERS.add(new Layer(id, element));
    }

    /** Draws one frame: every element in order. */
    public static void render(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        for (Layer layer : LAYERS) {
            layer.element().extractRenderState(graphics, deltaTracker);
        }
    }

    private static int indexOf(Identifier id) {
        for (int i = 0; i < LAYERS.size(); i++) {
            if (LAYERS.get(i).id().equals(id)) {
                return i;
            }
        }
        throw new IllegalArgumentException("No HUD element " + id);
    }

    private record Layer(Identifier id, HudElement element) {
    }
}
