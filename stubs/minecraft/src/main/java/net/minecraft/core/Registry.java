// Stand-in for a Minecraft registry: values by id, and the id of a value.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public final class Registry<T> {
    private final Map<Identifier, Holder<T>> byId = new LinkedHashMap<>();

    public Holder<T> register(Identifier id, T value) {
        Holder<T> holder = new Holder<>(value);
        // Duplicate ids overwrite here; Minecraft's registry throws.
        byId.put(id, holder);
        return holder;
    }

    /** The holder registered under {@code id}, or null. */
    public Holder<T> get(Identifier id) {
        return byId.get(id);
    }

    /** The id {@code value} is registered under, or null. */
    public Identifier getKey(T value) {
        for (Map.Entry<Identifier, Holder<T>> entry : byId.entrySet()) {
            if (entry.getValue().value() == value) {
                return entry.getKey();
            }
        }
        return null;
    }
}
