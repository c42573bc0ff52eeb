// Stand-in for the client's world: the mods only check that one is loaded.
package net.minecraft.client.multiplayer;

public class ClientLevel {
}
