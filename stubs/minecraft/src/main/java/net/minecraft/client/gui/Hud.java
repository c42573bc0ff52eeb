// Stand-in for Minecraft's HUD: the F1 toggle, the effect sprites and vanilla's own effect icons.
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;

public class Hud {
    private boolean hidden;

    public boolean isHidden() {
        return hidden;
    }

    /** F1. */
    public void toggle() {
        hidden = !hidden;
    }

    public static Identifier getMobEffectSprite(Holder<MobEffect> effect) {
        Identifier id = BuiltInRegistries.MOB_EFFECT.getKey(effect.value());
        return Identifier.fromNamespaceAndPath(id.getNamespace(), "mob_effect/" + id.getPath());
    }

    /** Vanilla's effect icons: a frame and the sprite for each effect, beneficial row on top. */
    public void extractEffects(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        Minecraft client = Minecraft.getInstance();
        // Unlike vanilla, this returns early only when hidden or without a player; an open screen
        // that shows active effects does not hide these icons.
        if (hidden || client.player == null) {
            return;
        }
        int beneficial = 0;
        int other = 0;
        for (boolean topRow : new boolean[] {true, false}) {
            for (MobEffectInstance effect : client.player.getActiveEffects()) {
                boolean isBeneficial = effect.getEffect().value().getCategory() == MobEffectCategory.BENEFICIAL;
                if (!effect.showIcon() || isBeneficial != topRow) {
                    continue;
                }
                int x = graphics.guiWidth() - 25 * (topRow ? ++beneficial : ++other);
                int y = topRow ? 1 : 27;
                String frame = effect.isAmbient() ? "hud/effect_background_ambient" : "hud/effect_background";
                graphics.blitSprite(RenderPipelines.GUI_TEXTURED, Identifier.fromNamespaceAndPath("minecraft", frame),
                        x, y, 24, 24, -1);
                // Drawn fully opaque every frame, whereas vanilla fades an effect's icon in and
                // out during its last ten seconds.
                graphics.blitSprite(RenderPipelines.GUI_TEXTURED, getMobEffectSprite(effect.getEffect()),
                        x + 3, y + 3, 18, 18, -1);
            }
        }
    }
}
