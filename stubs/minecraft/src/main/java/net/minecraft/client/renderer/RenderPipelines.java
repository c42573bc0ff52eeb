// Stand-in for Minecraft's render pipelines: only their names, since nothing is rendered.
package net.minecraft.client.renderer;

public final class RenderPipelines {
    public static final String GUI_TEXTURED = "minecraft:pipeline/gui_textured";

    private RenderPipelines() {
    }
}
