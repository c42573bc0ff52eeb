// Stand-in for Minecraft's key codes: only the keys the mods name.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final Key UNKNOWN = new Key(-1);
    public static final int KEY_RSHIFT = 344;

    private InputConstants() {
    }

    public record Key(int getValue) {
    }
}
