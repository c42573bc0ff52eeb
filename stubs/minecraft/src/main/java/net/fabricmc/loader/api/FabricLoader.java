// Stand-in for Fabric Loader: reads every fabric.mod.json on the class path, answers which mods are
// loaded, creates their entrypoints and gives the config directory.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    /** Each mod's fabric.mod.json by mod id, in class path order. */
    private final Map<String, JsonObject> mods = new LinkedHashMap<>();
    /** One instance per entrypoint class, as the real loader shares them between keys. */
    private final Map<String, Object> instances = new HashMap<>();

    private FabricLoader() {
        try {
            for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
                    mods.put(mod.get("id").getAsString(), mod);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Unlike the real loader, built-in mods such as minecraft and java are not counted here.
     */
    public boolean isModLoaded(String id) {
        return mods.containsKey(id);
    }

    /** {@code config/} under the working directory, created when missing. */
    public Path getConfigDir() {
        Path dir = Path.of("config").toAbsolutePath();
        try {
            return Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (Entrypoint<T> entrypoint : getEntrypointContainers(key, type)) {
            out.add(entrypoint.instance());
        }
        return out;
    }

    /** The entrypoints listed under {@code key}, each with the id of the mod that lists it. */
    public <T> List<Entrypoint<T>> getEntrypointContainers(String key, Class<T> type) {
        List<Entrypoint<T>> out = new ArrayList<>();
        mods.forEach((id, mod) -> {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            if (entrypoints == null || !entrypoints.has(key)) {
                return;
            }
            // Only class-name strings work here; the real loader also takes objects with a value
            // field, and Class::member references.
            for (JsonElement name : entrypoints.getAsJsonArray(key)) {
                out.add(new Entrypoint<>(id, type.cast(instances.computeIfAbsent(name.getAsString(), this::create))));
            }
        });
        return out;
    }

    private Object create(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create entrypoint " + className, e);
        }
    }

    public record Entrypoint<T>(String modId, T instance) {
    }
}
