// Stand-in for Minecraft's ARGB colour helpers.
package net.minecraft.util;

public final class ARGB {
    private ARGB() {
    }

    /** White at {@code alpha} (0 to 1). */
    public static int white(float alpha) {
        return Math.round(Mth.clamp(alpha, 0f, 1f) * 255f) << 24 | 0xFFFFFF;
    }
}
