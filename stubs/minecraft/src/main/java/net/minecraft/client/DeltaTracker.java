// Stand-in for Minecraft's frame timing; the stand-in game renders whole ticks only.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ONE = new DeltaTracker() {
    };
}
