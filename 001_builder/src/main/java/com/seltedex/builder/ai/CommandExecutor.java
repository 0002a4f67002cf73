package com.seltedex.builder.ai;

import com.seltedex.builder.config.BuilderConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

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
            default -> new Result(false, "unsupported: [" + kind + "]" + argument);
        };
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
