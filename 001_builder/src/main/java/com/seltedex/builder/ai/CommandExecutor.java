package com.seltedex.builder.ai;

import com.seltedex.builder.XxsxBuilder;
import com.seltedex.builder.config.BuilderConfig;
import com.seltedex.builder.config.SmartCoreText;
import com.seltedex.builder.voxel.PmxModel;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLPaths;

/**
 * Answers the model's [QUERY], [KNOWLEDGE] and [CMD] tags with plain-text results for the model.
 * A command that changes the game is held for its player until /ai y or /ai confirm.
 */
public class CommandExecutor {
    /** The commands that the system prompts forbid. */
    private static final Set<String> BLOCKED = Set.of("op", "deop", "ban", "ban-ip", "stop", "kick", "whitelist", "pardon", "debug", "reload");

    private final MinecraftServer server;
    private final BuilderConfig config;
    private final Map<UUID, String> held = new HashMap<>();

    public record Result(boolean ok, String text) {}

    public CommandExecutor(MinecraftServer server, BuilderConfig config) {
        this.server = server;
        this.config = config;
    }

    /** kind is QUERY, KNOWLEDGE or CMD; argument is the text between the tags. */
    public Result execute(ServerPlayer player, String kind, String argument) {
        return switch (kind) {
            case "CMD" -> command(player, argument);
            case "KNOWLEDGE" -> doc("doc", argument, "");
            default -> query(player, argument);
        };
    }

    private Result query(ServerPlayer player, String query) {
        String[] words = query.trim().split("\\s+", 2);
        String kind = words[0].toLowerCase(Locale.ROOT);
        String rest = words.length > 1 ? words[1].trim() : "";
        // items|blocks|... [filter] is the shortcut of registry <kind> [filter].
        String arg = REGISTRIES.containsKey(kind) ? (kind + " " + rest).trim() : rest;
        if (REGISTRIES.containsKey(kind)) kind = "registry";
        boolean needsArg = Set.of("item", "registry", "mod", "doc", "summarize", "search", "pmx", "recipe", "jei").contains(kind);
        if (needsArg && arg.isEmpty()) return kinds("missing argument for " + kind);
        return switch (kind) {
            case "item" -> item(arg);
            case "registry" -> registry(arg);
            case "player" -> ok(String.format(Locale.ROOT, "player %s pos %.1f %.1f %.1f dimension %s health %.1f food %d game mode %s",
                player.getName().getString(), player.getX(), player.getY(), player.getZ(), player.level().dimension().identifier(), player.getHealth(), player.getFoodLevel(), player.getGameModeName()));
            case "world" -> ok("world " + server.getWorldData().getLevelName() + " day time " + server.overworld().getDayTime()
                + " weather " + (server.overworld().isRaining() ? "rain" : "clear") + " difficulty " + server.getWorldData().getDifficulty());
            case "nearby" -> nearby(player);
            case "system" -> ok("mod " + XxsxBuilder.MODID + " " + XxsxBuilder.MOD_VERSION
                + "\nprovider " + (config.providerUrl().isBlank() ? BuilderConfig.AGNES_NAME + " (built-in)" : config.providerUrl())
                + " model " + config.getEffectiveModel()
                + "\nlanguage mode " + SmartCoreText.system("language_mode").getString()
                + "\nmods " + ModList.get().getMods().stream().map(ModContainer::getModId).toList()
                + "\njava " + System.getProperty("java.version"));
            case "integrations" -> integrations(arg);
            case "commands" -> commands(arg);
            case "curios" -> curios(arg);
            case "mod" -> ok(ModList.get().getModContainerById(arg)
                .map(m -> "mod " + arg + " loaded, version " + m.getVersion()).orElse("mod " + arg + " not loaded"));
            case "doc", "summarize" -> doc(kind, arg, "");
            case "search" -> doc(kind, arg.split("\\s+", 2)[0], arg.contains(" ") ? arg.split("\\s+", 2)[1] : "");
            case "pmx" -> pmx(arg);
            case "recipe" -> recipes(arg);
            case "jei" -> {
                Result recipes = recipes(arg);
                yield new Result(recipes.ok(), "jei " + (ModList.get().isLoaded("jei") ? "loaded" : "not loaded") + "\n" + recipes.text());
            }
            default -> kinds("unknown query kind " + kind);
        };
    }

    private static final Map<String, Registry<?>> REGISTRIES = Map.of(
        "items", BuiltInRegistries.ITEM, "blocks", BuiltInRegistries.BLOCK, "entities", BuiltInRegistries.ENTITY_TYPE,
        "effects", BuiltInRegistries.MOB_EFFECT, "potions", BuiltInRegistries.POTION, "enchantments", BuiltInRegistries.ENCHANTMENT,
        "structures", BuiltInRegistries.STRUCTURE, "biomes", BuiltInRegistries.BIOME);

    private static Result ok(String text) { return new Result(true, text); }

    private static Result kinds(String problem) {
        return new Result(false, problem + "\nkinds: item <id>, registry <kind> [filter], " + String.join("|", new TreeSet<>(REGISTRIES.keySet()))
            + " [filter], player, world, nearby, system, integrations, commands, curios <action> [slot] [amount], mod, doc, summarize,"
            + " search <topic> <keyword>, pmx, recipe, jei");
    }

    private static Result item(String id) {
        Identifier key = Identifier.parse(id);
        return BuiltInRegistries.ITEM.getOptional(key).map(item -> ok("item " + key + " max stack " + item.getDefaultMaxStackSize()
                + (item.getMaxDamage() > 0 ? " durability " + item.getMaxDamage() : "")
                + (item.getNutrition() > 0 ? " food nutrition " + item.getNutrition() : "")))
            .orElse(new Result(false, "unknown item " + key + "; find ids with [QUERY]items <keyword>[/QUERY]"));
    }

    private static Result registry(String arg) {
        String[] words = arg.split("\\s+", 2);
        Registry<?> registry = REGISTRIES.get(words[0].toLowerCase(Locale.ROOT));
        if (registry == null) return kinds("unknown registry " + words[0]);
        String filter = words.length > 1 ? words[1].toLowerCase(Locale.ROOT) : "";
        List<String> ids = registry.keySet().stream().map(Identifier::toString).filter(id -> id.contains(filter)).sorted().toList();
        return ok(words[0] + " matching '" + filter + "': " + ids.size() + "\n" + String.join("\n", ids.subList(0, Math.min(ids.size(), 50)))
            + (ids.size() > 50 ? "\n..." : ""));
    }

    private Result nearby(ServerPlayer player) {
        StringBuilder out = new StringBuilder("entities within 32 blocks:");
        for (Entity entity : player.level().getEntities()) {
            double distance = Math.sqrt(Math.pow(entity.getX() - player.getX(), 2) + Math.pow(entity.getY() - player.getY(), 2) + Math.pow(entity.getZ() - player.getZ(), 2));
            if (entity != player && distance <= 32) out.append(String.format(Locale.ROOT, "\n%s %s at %.1f blocks", entity.getEncodeId(), entity.getName().getString(), distance));
        }
        return ok(out.toString());
    }

    private static Result integrations(String filter) {
        StringBuilder out = new StringBuilder();
        for (IntegrationCatalog.IntegrationDef def : IntegrationCatalog.integrations()) {
            if (def.matches(filter)) out.append(def.displayName()).append(" (").append(def.modId()).append("): ").append(def.displayRole())
                .append("; topic ").append(def.topic()).append("; ").append(ModList.get().isLoaded(def.modId()) ? "loaded" : "not loaded").append('\n');
        }
        return out.length() == 0 ? new Result(false, "no integration matches " + filter) : ok(out.toString().trim());
    }

    private static Result commands(String filter) {
        StringBuilder out = new StringBuilder();
        for (IntegrationCatalog.ActionDef action : IntegrationCatalog.findActions(filter)) {
            out.append(action.id()).append(" [").append(action.displayCategory()).append("] ").append(action.displayLabel())
                .append(": ").append(action.commandTemplate() == null ? "no command" : "/" + action.commandTemplate())
                .append("; ").append(action.risk().description()).append("; ").append(action.displayQueryHint()).append('\n');
        }
        return out.length() == 0 ? new Result(false, "no action matches " + filter) : ok(out.toString().trim());
    }

    /** curios <action> [slot] [amount]: the curios.<action> template filled in. */
    private static Result curios(String arg) {
        String[] words = arg.isEmpty() ? new String[] {"list"} : arg.split("\\s+");
        for (IntegrationCatalog.ActionDef action : IntegrationCatalog.actions()) {
            if (!action.id().equals("curios." + words[0].toLowerCase(Locale.ROOT))) continue;
            String command = action.commandTemplate()
                .replace("<slot>", words.length > 1 ? words[1] : "curio")
                .replace("[amount]", words.length > 2 ? words[2] : "1");
            return ok("/" + command + "\nrisk: " + action.risk().description());
        }
        return commands("curios");
    }

    private static Result pmx(String path) {
        String file = path.replace("\"", "").trim();
        try {
            return ok(file + ": " + PmxModel.read(FMLPaths.GAMEDIR.get().resolve(file)).describe());
        } catch (IOException e) {
            return new Result(false, "pmx " + file + ": " + (e instanceof java.nio.file.NoSuchFileException ? "file not found" : e.getMessage()));
        }
    }

    private Result recipes(String id) {
        Identifier key = Identifier.parse(id);
        List<String> lines = server.getRecipeManager().getRecipesFor(key).stream().map(Object::toString).toList();
        return lines.isEmpty() ? new Result(false, "no recipe makes " + key) : ok(String.join("\n", lines));
    }

    /**
     * doc, summarize and search read <topic>.md from config/xxsx_mc_smart_core/knowledge/ first,
     * then from the mod jar's assets/xxsx_mc_smart_core/knowledge/.
     */
    private static Result doc(String kind, String topic, String keyword) {
        String text = readDoc(topic.trim());
        if (text == null) {
            return new Result(false, "unknown topic " + topic + "; topics: " + String.join(", ", topics()));
        }
        List<String> lines = text.lines().toList();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            if (kind.equals("summarize") && line.startsWith("#")) {
                String first = lines.stream().skip(i + 1).filter(l -> !l.isBlank()).findFirst().filter(l -> !l.startsWith("#")).orElse("");
                out.append(line).append(first.isEmpty() ? "" : " - " + first).append('\n');
            } else if (kind.equals("search") && line.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT))) {
                out.append(i + 1).append(": ").append(line).append('\n');
            }
        }
        if (kind.equals("doc")) out.append(text.length() > 6000 ? text.substring(0, 6000) + "\n..." : text);
        if (out.length() == 0) return new Result(false, "nothing in " + topic + " matches " + keyword);
        return ok(topic + ":\n" + out.toString().trim());
    }

    private static Path knowledgeDir() {
        return FMLPaths.CONFIGDIR.get().resolve("xxsx_mc_smart_core/knowledge");
    }

    private static String readDoc(String topic) {
        try {
            Path file = knowledgeDir().resolve(topic + ".md");
            if (Files.isRegularFile(file)) return Files.readString(file);
            try (InputStream in = CommandExecutor.class.getResourceAsStream("/assets/" + XxsxBuilder.MODID + "/knowledge/" + topic + ".md")) {
                return in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static List<String> topics() {
        String[] names = knowledgeDir().toFile().list((dir, name) -> name.endsWith(".md"));
        return names == null ? List.of() : Stream.of(names).map(n -> n.substring(0, n.length() - 3)).sorted().toList();
    }

    private Result command(ServerPlayer player, String command) {
        String line = command.startsWith("/") ? command.substring(1).trim() : command;
        String root = line.split(" ", 2)[0].toLowerCase(Locale.ROOT);
        if (BLOCKED.contains(root)) {
            return new Result(false, "failed: /" + line + "\nrefused: /" + root + " is never run by the assistant");
        }
        if (IntegrationCatalog.riskForCommand(line) == IntegrationCatalog.CommandRisk.CONFIRM) {
            held.put(player.getUUID(), line);
            return new Result(true, "confirmation_required=true\nheld: /" + line + "\nit changes the game, so it waits for the player's /ai y or /ai confirm");
        }
        return run(player, line);
    }

    /** Runs the command held for this player, or returns null when none is held. */
    public Result confirm(ServerPlayer player) {
        String line = held.remove(player.getUUID());
        return line == null ? null : run(player, line);
    }

    /** Runs a command as the player through the server's dispatcher, capturing its output. */
    private Result run(ServerPlayer player, String line) {
        List<String> output = new ArrayList<>();
        boolean[] failed = {false};
        server.getCommands().performPrefixedCommand(player.createCommandSourceStack().withSource(message -> {
            output.add(message.getString());
            failed[0] |= message instanceof MutableComponent m && m.getColor() == ChatFormatting.RED;
        }), line);
        return new Result(!failed[0], (failed[0] ? "failed: /" : "ok: /") + line + (output.isEmpty() ? "" : "\n" + String.join("\n", output)));
    }
}
