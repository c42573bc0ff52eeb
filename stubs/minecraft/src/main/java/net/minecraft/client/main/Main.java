// Stand-in for the game's launcher: loads every mod on the class path through the Fabric Loader
// stand-in, joins a world with a player and reads commands from standard input, one a line.
package net.minecraft.client.main;

import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

public final class Main {
    private final Minecraft client = Minecraft.getInstance();

    /**
     * Unlike Minecraft's launcher, which parses its arguments and runs a render loop, this ignores
     * args and runs one command per line of standard input, treating end of input as stop.
     */
    public static void main(String[] args) throws IOException {
        Main game = new Main();
        game.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            if (!game.command(line)) {
                return;
            }
        }
        game.command("stop");
    }

    /** Runs every mod's client entrypoint, then joins a world. */
    public void start() {
        MobEffects.bootstrap();
        for (ClientModInitializer mod : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) {
            mod.onInitializeClient();
        }
        // Minecraft stays at the title screen until a world is joined; here a world and player
        // exist as soon as the entrypoints have run.
        client.level = new ClientLevel();
        client.player = new LocalPlayer();
    }

    /** Runs one command; false once the game has stopped. */
    public boolean command(String line) {
        try {
            return run(line);
        } catch (NumberFormatException e) {
            System.out.println("cannot " + line + ": " + e.getMessage());
            return true;
        }
    }

    private boolean run(String line) {
        List<String> words = Arrays.asList(line.trim().split("\\s+"));
        String arg = words.size() > 1 ? words.get(1) : null;
        switch (words.get(0)) {
            case "", "#" -> { }
            case "effect" -> effect(words);
            case "clear" -> {
                if (arg == null) {
                    client.player.removeAllEffects();
                } else {
                    client.player.removeEffect(effectById(arg));
                }
            }
            case "tick" -> {
                // Ticks happen only on request, not twenty a second as in Minecraft, and each
                // covers just the player's effect countdown and the end-of-tick event.
                for (int i = arg == null ? 1 : Integer.parseInt(arg); i > 0; i--) {
                    client.player.tick();
                    ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
                }
            }
            case "wait" -> {
                long end = System.currentTimeMillis() + Long.parseLong(arg);
                while (System.currentTimeMillis() < end) {
                    // No ticks run during a wait, so effects do not count down as they would in
                    // the game.
                    render();
                    sleep();
                }
            }
            case "frame" -> render().forEach(System.out::println);
            case "press" -> Stream.concat(Stream.of(client.options.keyAttack), KeyMappingHelper.mappings().stream())
                    .filter(mapping -> mapping.getName().equals(arg)).findFirst()
                    .ifPresentOrElse(KeyMapping::click, () -> System.out.println("no key mapping " + arg));
            case "hide" -> client.gui.hud.toggle();
            case "config" -> FabricLoader.getInstance().getEntrypointContainers("modmenu", ModMenuApi.class).stream()
                    .filter(entrypoint -> entrypoint.modId().equals(arg)).findFirst()
                    .ifPresentOrElse(entrypoint -> client.gui.setScreen(
                            entrypoint.instance().getModConfigScreenFactory().create(client.gui.screen())),
                            () -> System.out.println("no config screen for " + arg));
            case "stop" -> {
                ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(client);
                return false;
            }
            default -> {
                Screen screen = client.gui.screen();
                if (screen == null) {
                    System.out.println("unknown command: " + line);
                } else {
                    screen.command(line.trim());
                }
            }
        }
        return true;
    }

    /** effect name seconds|infinite [amplifier] [ambient] [noparticles] [noicon] */
    private void effect(List<String> words) {
        if (words.size() < 3) {
            System.out.println("usage: effect <name> <seconds|infinite> [amplifier] [ambient] [noparticles] [noicon]");
            return;
        }
        Holder<MobEffect> effect = effectById(words.get(1));
        if (effect == null) {
            return;
        }
        int duration = words.get(2).equals("infinite") ? MobEffectInstance.INFINITE_DURATION
                : Integer.parseInt(words.get(2)) * 20;
        int amplifier = words.size() > 3 && words.get(3).matches("\\d+") ? Integer.parseInt(words.get(3)) : 0;
        client.player.addEffect(new MobEffectInstance(effect, duration, amplifier, words.contains("ambient"),
                !words.contains("noparticles"), !words.contains("noicon")));
    }

    private static Holder<MobEffect> effectById(String id) {
        Holder<MobEffect> effect = BuiltInRegistries.MOB_EFFECT.get(Identifier.parse(id));
        if (effect == null) {
            System.out.println("unknown effect " + id);
        }
        return effect;
    }

    /** Draws one frame of the HUD and gives its draw calls. */
    private List<String> render() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(client.getWindow().getGuiScaledWidth(),
                client.getWindow().getGuiScaledHeight());
        HudElementRegistry.render(graphics, DeltaTracker.ONE);
        return graphics.lines();
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
