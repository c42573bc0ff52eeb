// Stand-in for Minecraft's namespaced identifier.
package net.minecraft.resources;

public record Identifier(String getNamespace, String getPath) {
    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        return new Identifier(namespace, path);
    }

    /** "speed" is read as "minecraft:speed". */
    public static Identifier parse(String id) {
        int colon = id.indexOf(':');
        // Unlike Minecraft's parse, this never rejects invalid characters.
        return colon < 0 ? new Identifier("minecraft", id) : new Identifier(id.substring(0, colon), id.substring(colon + 1));
    }

    @Override
    public String toString() {
        return getNamespace + ":" + getPath;
    }
}
