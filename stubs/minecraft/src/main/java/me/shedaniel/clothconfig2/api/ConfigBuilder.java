// Stand-in for Cloth Config's screen builder. The built screen prints its categories and entries
// ("label = value") and takes "set <label>=<value>", "reset <label>" and "save".
package me.shedaniel.clothconfig2.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class ConfigBuilder {
    private Screen parent;
    private Component title = Component.literal("Config");
    private Runnable savingRunnable = () -> { };
    private final List<ConfigCategory> categories = new ArrayList<>();

    private ConfigBuilder() {
    }

    public static ConfigBuilder create() {
        return new ConfigBuilder();
    }

    public ConfigBuilder setParentScreen(Screen parent) {
        this.parent = parent;
        return this;
    }

    public ConfigBuilder setTitle(Component title) {
        this.title = title;
        return this;
    }

    public ConfigBuilder setSavingRunnable(Runnable savingRunnable) {
        this.savingRunnable = savingRunnable;
        return this;
    }

    public ConfigEntryBuilder entryBuilder() {
        return new ConfigEntryBuilder();
    }

    public ConfigCategory getOrCreateCategory(Component name) {
        for (ConfigCategory category : categories) {
            if (category.name.equals(name.getString())) {
                return category;
            }
        }
        ConfigCategory category = new ConfigCategory(name.getString());
        categories.add(category);
        return category;
    }

    public Screen build() {
        return new ClothScreen(this);
    }

    private static final class ClothScreen extends Screen {
        private final ConfigBuilder builder;

        private ClothScreen(ConfigBuilder builder) {
            super(builder.title);
            this.builder = builder;
        }

        @Override
        public void added() {
            System.out.println("== " + title.getString() + " ==");
            for (ConfigCategory category : builder.categories) {
                System.out.println("[" + category.name + "]");
                category.entries.forEach(entry -> System.out.println("  " + entry.show()));
            }
        }

        /**
         * Cloth Config takes input through its widgets; this stub reads typed lines instead. A
         * value that fails to parse leaves the entry unchanged and prints the error. Any other
         * line goes to Screen.command.
         */
        @Override
        public void command(String line) {
            String[] words = line.trim().split(" ", 2);
            String rest = words.length > 1 ? words[1] : "";
            if (words[0].equals("save")) {
                forEachEntry(ConfigEntryBuilder.Entry::save);
                builder.savingRunnable.run();
                System.out.println("saved");
                onClose();
                return;
            }
            int equals = rest.indexOf('=');
            // With no '=', or '=' as the first character, the whole rest is taken as the label, so
            // such a set line falls through to Screen.command.
            String label = words[0].equals("set") && equals > 0 ? rest.substring(0, equals) : rest;
            ConfigEntryBuilder.Entry<?> entry = find(label.trim());
            try {
                if (entry != null && words[0].equals("set") && equals > 0) {
                    entry.set(rest.substring(equals + 1).trim());
                } else if (entry != null && words[0].equals("reset")) {
                    entry.reset();
                } else {
                    super.command(line);
                    return;
                }
                System.out.println("  " + entry.show());
            } catch (IllegalArgumentException e) {
                System.out.println("  cannot set " + label + ": " + e.getMessage());
            }
        }

        @Override
        public void onClose() {
            Minecraft.getInstance().gui.setScreen(builder.parent);
        }

        private ConfigEntryBuilder.Entry<?> find(String label) {
            for (ConfigCategory category : builder.categories) {
                for (ConfigEntryBuilder.Entry<?> entry : category.entries) {
                    if (entry.parse != null && entry.label.equals(label)) {
                        return entry;
                    }
                }
            }
            return null;
        }

        private void forEachEntry(java.util.function.Consumer<ConfigEntryBuilder.Entry<?>> action) {
            builder.categories.forEach(category -> category.entries.forEach(action));
        }
    }
}
