package com.calderel.potionhud;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;

/**
 * The stand-in game as the launcher runs it: every mod loaded from its fabric.mod.json. Surefire
 * gives each test class a fresh JVM, so each class starts the game once.
 */
public final class Game {
    private static final Path CONFIG = Path.of("config");
    private static Main main;

    private Game() {
    }

    /**
     * Starts the game over a config directory holding only the given files (name, content, ...);
     * gives what it printed.
     */
    public static String start(String... files) {
        try {
            Files.createDirectories(CONFIG);
            // Only these two files are cleared; any other file in the config directory survives
            // from earlier starts.
            for (String name : new String[] {"eympotionhud.json", "simplecps.json"}) {
                Files.deleteIfExists(CONFIG.resolve(name));
            }
            // Arguments come in name, content pairs; an odd count fails on the last name.
            for (int i = 0; i < files.length; i += 2) {
                Files.writeString(CONFIG.resolve(files[i]), files[i + 1]);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Each start replaces the one static game, and run always drives the one started last.
        main = new Main();
        return capture(main::start);
    }

    /** Runs launcher commands and gives all they printed, logs included. */
    public static String run(String... commands) {
        return capture(() -> {
            for (String command : commands) {
                main.command(command);
            }
        });
    }

    /** Runs {@code action} and gives all it printed, logs included. */
    public static String capture(Runnable action) {
        // Both streams go into one buffer, so output from out and err stays interleaved in the
        // order it was printed.
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush pushes each println into the buffer as soon as it is printed.
        PrintStream capture = new PrintStream(printed, true, StandardCharsets.UTF_8);
        System.setOut(capture);
        System.setErr(capture);
        try {
            action.run();
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }

    /** A config file as it is on disk now. */
    public static String config(String name) {
        try {
            return Files.readString(CONFIG.resolve(name));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * A snapshot of an effect with {@code duration} ticks left (-1 for infinite) at its peak, with
     * the launcher's flags ("ambient", "noparticles", "noicon").
     */
    public static EffectSnapshot snapshot(Holder<MobEffect> effect, int duration, String... flags) {
        List<String> flagList = List.of(flags);
        // The duration also serves as the peak, so progress starts full. Particles and icon are on
        // unless flagged off, and the amplifier is always 0.
        return EffectSnapshot.of(new MobEffectInstance(effect, duration, 0, flagList.contains("ambient"),
                !flagList.contains("noparticles"), !flagList.contains("noicon")), duration);
    }
}
