// Stand-in for the host HUD mod's layout editor: lists the modules and their sub-elements with
// their boxes and takes typed commands instead of mouse drags. Closing it saves.
package com.calderel.simplecps.gui;

import com.calderel.simplecps.HudModuleManager;
import com.calderel.simplecps.SimpleCPSConfig;
import com.calderel.simplecps.api.HudModule;
import com.calderel.simplecps.api.HudModuleSetting;
import com.calderel.simplecps.api.HudPreview;
import com.calderel.simplecps.api.IHudElement;
import com.calderel.simplecps.api.SettingsTab;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class HudEditorScreen extends Screen {
    public HudEditorScreen() {
        super(Component.literal("HUD editor"));
    }

    @Override
    public void added() {
        System.out.println("HUD editor: list | drag N DX DY | anchor N POSITION | scale N PERCENT | reset N"
                + " | menu N [ITEM [VALUE]] | settings N [ITEM [VALUE]] | visuals N | close");
        list();
    }

    @Override
    public void command(String line) {
        String[] words = line.split("\\s+", 4);
        try {
            switch (words[0]) {
                case "list" -> list();
                case "close" -> onClose();
                case "drag" -> {
                    IHudElement element = element(words[1]);
                    element.setXOffset(element.getXOffset() + Integer.parseInt(words[2]));
                    element.setYOffset(element.getYOffset() + Integer.parseInt(words[3]));
                    element.onPositionUpdated();
                    show(words[1], element);
                }
                case "anchor" -> {
                    HudModule module = module(words[1]);
                    module.setPositionType(SimpleCPSConfig.Position.valueOf(words[2]));
                    module.onPositionUpdated();
                    show(words[1], module);
                }
                case "scale" -> {
                    HudModule module = module(words[1]);
                    module.setScale(Integer.parseInt(words[2]));
                    module.onPositionUpdated();
                    show(words[1], module);
                }
                case "reset" -> {
                    IHudElement element = element(words[1]);
                    element.resetToDefaults();
                    show(words[1], element);
                }
                case "menu" -> items(element(words[1]).getContextMenuSettings(), words);
                case "settings" -> settings(module(words[1]), words);
                case "visuals" -> {
                    module(words[1]).resetVisualDefaults();
                    System.out.println("visual settings reset");
                }
                default -> super.command(line);
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            System.out.println("cannot " + line + ": " + e.getMessage());
        }
    }

    @Override
    public void onClose() {
        SimpleCPSConfig.save();
        System.out.println("HUD editor closed; settings saved");
        super.onClose();
    }

    /** The modules, each followed by its sub-elements. */
    private static List<IHudElement> elements() {
        List<IHudElement> elements = new ArrayList<>();
        for (HudModule module : HudModuleManager.getInstance().getModules()) {
            elements.add(module);
            elements.addAll(module.getSubElements());
        }
        return elements;
    }

    private static IHudElement element(String number) {
        return elements().get(Integer.parseInt(number) - 1);
    }

    private static HudModule module(String number) {
        if (element(number) instanceof HudModule module) {
            return module;
        }
        throw new IllegalArgumentException("element " + number + " is not a module");
    }

    private static void list() {
        List<IHudElement> elements = elements();
        for (int i = 0; i < elements.size(); i++) {
            show(String.valueOf(i + 1), elements.get(i));
        }
    }

    private static void show(String number, IHudElement element) {
        System.out.println(number + ". " + element.getName() + " at " + element.getX() + "," + element.getY()
                + " size " + element.getWidth() + "x" + element.getHeight()
                + " offset " + element.getXOffset() + "," + element.getYOffset());
    }

    /** Lists the items numbered, or applies item words[2] with the value words[3] (none is a click). */
    private static void items(List<HudModuleSetting> items, String[] words) {
        if (words.length > 2) {
            HudModuleSetting item = items.get(Integer.parseInt(words[2]) - 1);
            item.apply(words.length > 3 ? words[3] : null);
            System.out.println(item.getName() + " = " + item.describe());
            return;
        }
        print(items, 1);
    }

    /** Prints the items numbered from {@code number}; gives the next number. */
    private static int print(List<HudModuleSetting> items, int number) {
        for (HudModuleSetting item : items) {
            System.out.println("  " + number++ + ". " + item.getName() + " = " + item.describe());
        }
        return number;
    }

    /** The module's own settings, then its tabs, numbered through; then its preview. */
    private static void settings(HudModule module, String[] words) {
        List<HudModuleSetting> flat = module.getSettingsScreenSettings();
        List<SettingsTab> tabs = module.getSettingsTabs();
        List<HudModuleSetting> all = new ArrayList<>(flat);
        tabs.forEach(tab -> all.addAll(tab.settings()));
        if (words.length > 2) {
            items(all, words);
            return;
        }
        int number = print(flat, 1);
        for (SettingsTab tab : tabs) {
            System.out.println("[" + tab.label() + "]");
            number = print(tab.settings(), number);
        }
        HudPreview preview = module.getPreview();
        if (preview == null) {
            System.out.println("no preview");
            return;
        }
        System.out.println("preview " + preview.width() + "x" + preview.height());
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(preview.width(), preview.height());
        preview.render(graphics, 0f);
        graphics.lines().forEach(drawn -> System.out.println("  " + drawn));
    }
}
