// Stand-in for the game: the launcher. It constructs the @Mod class named by --mod as NeoForge does, posts
// FMLCommonSetupEvent on the mod bus, opens the title screen, then reads the player's lines (README).
package net.minecraft.client.main;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.HopperMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.ShulkerBoxMenu;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLPaths;
import templenihility.NihilityTerminal;
import top.theillusivec4.curios.api.CuriosApi;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public final class Main {
    private final Minecraft minecraft = Minecraft.getInstance();

    public static void main(String[] args) throws Exception {
        Main main = start(args);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            main.line(line.trim());
        }
        System.exit(0);
    }

    /** Starts the game with these options and prints the title screen. */
    public static Main start(String... args) throws Exception {
        String modClass = null;
        Path gameDir = Path.of(".");
        // Options are read as name and value pairs, so a last name with no value is skipped and an
        // unknown name throws, whereas the game's launcher ignores options it does not know.
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--mod" -> modClass = args[i + 1];
                case "--gameDir" -> gameDir = Path.of(args[i + 1]);
                case "--lang" -> Language.getInstance().select(args[i + 1]);
                case "--mods" -> {
                    for (String id : args[i + 1].split(",")) {
                        if (!id.isBlank()) ModList.get().add(new ModContainer(id.trim(), "1.0.0"));
                    }
                }
                default -> throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        if (modClass == null) throw new IllegalArgumentException("--mod <class> names the @Mod class");
        FMLPaths.setGameDir(gameDir);
        ModList.get().add(new ModContainer("minecraft", "26.2"));
        ModList.get().add(new ModContainer("neoforge", "26.2.0.7-beta"));
        if (ModList.get().isLoaded("templenihility")) NihilityTerminal.load();

        Class<?> type = Class.forName(modClass);
        String modId = type.getAnnotation(Mod.class).value();
        IEventBus modBus = BusBuilder.builder().build();
        ModContainer container = new ModContainer(modId, modVersion(modId));
        ModList.get().add(container);
        type.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
        modBus.post(new FMLCommonSetupEvent());

        Main main = new Main();
        main.minecraft.gui.setScreen(new TitleScreen());
        main.line("screen");
        return main;
    }

    /** The version that the mod's META-INF/neoforge.mods.toml gives it. */
    private static String modVersion(String modId) throws Exception {
        try (var reader = new InputStreamReader(Main.class.getResourceAsStream("/META-INF/neoforge.mods.toml"), StandardCharsets.UTF_8)) {
            List<Config> mods = new TomlParser().parse(reader).get("mods");
            return mods.stream().filter(m -> modId.equals(m.get("modId"))).map(m -> m.<String>get("version")).findFirst().orElse("0");
        }
    }

    /** Returns what the line printed. */
    public String line(String line) throws Exception {
        String[] words = line.split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        String[] args = rest.split(" ");
        Screen screen = minecraft.gui.screen();
        String out = "";
        if (line.startsWith("/")) {
            if (minecraft.getConnection() == null) out = "not in a world";
            else minecraft.getConnection().sendCommand(line.substring(1));
        } else switch (words[0]) {
            case "screen" -> out = describe(screen);
            case "click" -> {
                // Only widgets that are not edit boxes are matched by label, and the click lands
                // on the widget's centre, for example (110, 60) for a 100x20 button at (60, 50).
                AbstractWidget w = screen == null ? null : screen.widgets().stream()
                    .filter(b -> !(b instanceof EditBox) && b.getMessage().getString().equals(rest)).findFirst().orElse(null);
                if (w == null) out = "no button \"" + rest + "\"";
                else screen.mouseClicked(new MouseButtonEvent(w.getX() + w.getWidth() / 2.0, w.getY() + w.getHeight() / 2.0, 0), false);
            }
            case "clickat" -> screen.mouseClicked(new MouseButtonEvent(Double.parseDouble(args[0]), Double.parseDouble(args[1]), 0), false);
            case "scroll" -> screen.mouseScrolled(Double.parseDouble(args[0]), Double.parseDouble(args[1]), 0, Double.parseDouble(args[2]));
            case "type" -> {
                List<EditBox> boxes = editBoxes(screen);
                int n = Integer.parseInt(args[0]);
                // Boxes count from 1 in widget order, matching the #n that describe prints; the
                // text after the number replaces the whole value and reaches the responder, unlike
                // game keystrokes, which insert at the cursor.
                if (n < 1 || n > boxes.size()) out = "no edit box #" + n;
                else boxes.get(n - 1).setValue(rest.substring(args[0].length()).trim());
            }
            case "esc" -> screen.onClose();
            case "tick" -> {
                for (int i = rest.isEmpty() ? 1 : Integer.parseInt(rest); i > 0; i--) {
                    minecraft.tick();
                    // Each tick waits 50 ms of real time, which is the game's 20 ticks a second.
                    Thread.sleep(50);
                }
            }
            case "inventory" -> minecraft.gui.setScreen(new AbstractContainerScreen<>(new InventoryMenu(minecraft.player.getInventory()), Component.literal("Inventory")));
            case "chest", "shulker", "hopper" -> {
                int rows = words[0].equals("chest") ? Integer.parseInt(args[0]) : 3;
                SimpleContainer box = new SimpleContainer(words[0].equals("hopper") ? 5 : rows * 9);
                for (int i = words[0].equals("chest") ? 1 : 0, slot = 0; i + 1 < args.length; i += 2, slot++) {
                    box.setItem(slot, new ItemStack(BuiltInRegistries.ITEM.getOptional(Identifier.parse(args[i])).orElseThrow(), Integer.parseInt(args[i + 1])));
                }
                Inventory inventory = minecraft.player.getInventory();
                minecraft.gui.setScreen(new AbstractContainerScreen<>(words[0].equals("chest") ? new ChestMenu(new MenuType<>(), inventory, box, rows)
                    : words[0].equals("hopper") ? new HopperMenu(inventory, box) : new ShulkerBoxMenu(inventory, box), Component.literal(words[0])));
            }
            case "equip" -> CuriosApi.getCuriosInventory(minecraft.player).orElseThrow().getEquipped()
                .add(new ItemStack(BuiltInRegistries.ITEM.getOptional(Identifier.parse(rest)).orElseThrow(), 1));
            case "world" -> minecraft.startWorld(rest.isEmpty() ? "world" : rest);
            case "leave" -> minecraft.leaveWorld();
            case "lang" -> Language.getInstance().select(rest);
            case "" -> { }
            default -> out = "unknown line: " + line;
        }
        if (!out.isEmpty()) System.out.println(out);
        return out;
    }

    private static List<EditBox> editBoxes(Screen screen) {
        List<EditBox> boxes = new ArrayList<>();
        if (screen != null) for (AbstractWidget w : screen.widgets()) if (w instanceof EditBox box) boxes.add(box);
        return boxes;
    }

    private String describe(Screen screen) {
        if (screen == null) return "== no screen (in the world) ==";
        GuiGraphicsExtractor g = new GuiGraphicsExtractor();
        // Rendering with the mouse at (-1, -1) records only the texts the screen draws, since the
        // extractor keeps text and drops fills and outlines.
        screen.extractRenderState(g, -1, -1, 0);
        StringBuilder out = new StringBuilder("== " + screen.getClass().getSimpleName() + ": " + screen.getTitle().getString() + " ==");
        for (GuiGraphicsExtractor.DrawnText t : g.texts()) out.append("\n  text @").append(t.x()).append(",").append(t.y()).append(": ").append(t.text());
        int box = 0;
        for (AbstractWidget w : screen.widgets()) out.append("\n  ").append(w instanceof EditBox ? "#" + ++box + " " : "").append(w.describe());
        return out.toString();
    }
}
