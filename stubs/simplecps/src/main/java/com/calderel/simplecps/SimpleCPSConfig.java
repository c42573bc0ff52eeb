// Stand-in for the host HUD mod's settings: its own text outline setting and every module's saved
// state by module name, in config/simplecps.json.
package com.calderel.simplecps;

import com.calderel.simplecps.api.HudModule;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimpleCPSConfig {
    private static final Logger LOGGER = LoggerFactory.getLogger("simplecps");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public enum Position { TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT, CENTER }

    public static SimpleCPSConfig instance = new SimpleCPSConfig();

    public boolean textOutline = false;
    private Map<String, JsonElement> modules = new LinkedHashMap<>();

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve("simplecps.json");
    }

    /** Reads the file when there is one; an unreadable file leaves the defaults. */
    static void load() {
        Path file = file();
        if (!Files.exists(file)) {
            return;
        }
        try (Reader reader = Files.newBufferedReader(file)) {
            SimpleCPSConfig read = GSON.fromJson(reader, SimpleCPSConfig.class);
            if (read != null) {
                instance = read;
            }
        } catch (IOException | RuntimeException e) {
            LOGGER.error("Could not read {}; starting from defaults.", file, e);
        }
    }

    /** The state a module saved in an earlier run, or null. */
    static JsonElement moduleState(String name) {
        return instance.modules.get(name);
    }

    /** Writes the host's settings and every module's state. */
    public static void save() {
        for (HudModule module : HudModuleManager.getInstance().getModules()) {
            instance.modules.put(module.getName(), module.saveState());
        }
        try (Writer writer = Files.newBufferedWriter(file())) {
            GSON.toJson(instance, writer);
        } catch (IOException e) {
            LOGGER.error("Could not write {}.", file(), e);
        }
    }
}
