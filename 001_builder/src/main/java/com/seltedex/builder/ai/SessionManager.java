package com.seltedex.builder.ai;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.seltedex.builder.XxsxBuilder;
import com.seltedex.builder.ai.ExternalProvider.Message;
import com.seltedex.builder.config.BuilderConfig;
import com.seltedex.builder.config.SmartCoreText;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.FMLPaths;

/**
 * One conversation per player, kept per world in config/xxsx_mc_smart_core/sessions/<world>.json.
 * Provider calls run off the server thread; their answers are handled back on it.
 */
public class SessionManager {
    public static final int MAX_ROUNDS = 8;
    /** Messages kept as they are when older turns are compacted. */
    private static final int KEEP_RECENT = 4;
    private static final Pattern TAG = Pattern.compile("\\[(QUERY|KNOWLEDGE|CMD)\\](.*?)\\[/\\1\\]", Pattern.DOTALL);
    private static final String SUMMARY = "[SUMMARY of the earlier conversation]\n";
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final BuilderConfig config;
    private final String systemPrompt;
    private final Map<String, List<Message>> sessions = new HashMap<>();
    private String worldName = "";
    private String url;
    private String key;
    private String model;

    public SessionManager(BuilderConfig config, String systemPrompt) {
        this.config = config;
        this.systemPrompt = systemPrompt;
        reloadProvider();
    }

    public void reloadProvider() {
        url = config.providerUrl().isBlank() ? BuilderConfig.AGNES_API_URL : config.providerUrl();
        key = config.providerKey();
        model = config.getEffectiveModel();
    }

    public void setWorldName(String worldName) {
        this.worldName = worldName;
        sessions.clear();
        if (!Files.exists(file())) return;
        try {
            Map<String, List<Message>> saved = GSON.fromJson(Files.readString(file()), new TypeToken<Map<String, List<Message>>>() {}.getType());
            saved.forEach((id, messages) -> sessions.put(id, new ArrayList<>(messages)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void saveSessions() {
        try {
            Files.createDirectories(file().getParent());
            Files.writeString(file(), GSON.toJson(sessions));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Path file() {
        return FMLPaths.CONFIGDIR.get().resolve("xxsx_mc_smart_core/sessions/" + worldName + ".json");
    }

    public List<Message> conversation(ServerPlayer player) {
        return sessions.computeIfAbsent(player.getUUID().toString(), id -> new ArrayList<>());
    }

    public void chat(ServerPlayer player, String request) {
        if (key.isBlank()) {
            player.sendSystemMessage(SmartCoreText.command("no_key").withStyle(ChatFormatting.RED));
            return;
        }
        List<Message> conversation = conversation(player);
        // The first turn carries only the player's identity and the request.
        String content = conversation.isEmpty()
            ? "Player: " + player.getName().getString() + " (" + player.getUUID() + ")\nRequest: " + request
            : request;
        conversation.add(new Message("user", content));
        ask(player, 0);
    }

    /** /ai y and /ai confirm: runs the held command and feeds its result back. */
    public void confirm(ServerPlayer player) {
        CommandExecutor executor = XxsxBuilder.getInstance().getCommandExecutor();
        CommandExecutor.Result result = executor == null ? null : executor.confirm(player);
        if (result == null) {
            player.sendSystemMessage(SmartCoreText.command("nothing_pending"));
            return;
        }
        showTool(player, "CMD " + result.text().lines().findFirst().orElse("").replaceFirst("^(ok|failed): ", ""), result);
        conversation(player).add(new Message("user", "[TOOL_RESULT]\n" + result.text() + "\n[/TOOL_RESULT]"));
        ask(player, 0);
    }

    public void compact(ServerPlayer player) {
        List<Message> conversation = conversation(player);
        if (conversation.size() <= KEEP_RECENT) {
            player.sendSystemMessage(SmartCoreText.command("compact_nothing"));
            return;
        }
        call(player, () -> summarise(List.copyOf(conversation)), summary -> {
            int replaced = applySummary(conversation, summary);
            player.sendSystemMessage(SmartCoreText.command("compacted", replaced));
        });
    }

    public void clear(ServerPlayer player) {
        sessions.remove(player.getUUID().toString());
        player.sendSystemMessage(SmartCoreText.command("cleared"));
    }

    /** Asks the model again; compacts older turns first when the conversation is over the limit. */
    private void ask(ServerPlayer player, int round) {
        List<Message> conversation = conversation(player);
        List<Message> snapshot = List.copyOf(conversation);
        call(player, () -> {
            Summary summary = estimateTokens(snapshot) > config.contextMaxTokens() && snapshot.size() > KEEP_RECENT
                ? summarise(snapshot) : null;
            List<Message> messages = new ArrayList<>();
            messages.add(new Message("system", systemPrompt));
            if (summary != null) messages.add(new Message("user", SUMMARY + summary.text()));
            messages.addAll(summary == null ? snapshot : snapshot.subList(summary.older(), snapshot.size()));
            return new Answer(summary, ExternalProvider.chat(url, key, model, messages));
        }, answer -> {
            if (answer.summary() != null) {
                player.sendSystemMessage(SmartCoreText.chat("auto_compacted", applySummary(conversation, answer.summary())));
            }
            handle(player, conversation, answer.text(), round);
        });
    }

    /** Shows the answer without its tags, runs the tags, and asks again with their results. */
    private void handle(ServerPlayer player, List<Message> conversation, String answer, int round) {
        conversation.add(new Message("assistant", answer));
        String visible = TAG.matcher(answer).replaceAll("").replace("[CONTINUE]", "").trim();
        if (!visible.isEmpty()) player.sendSystemMessage(SmartCoreText.chat("answer", visible));

        CommandExecutor executor = XxsxBuilder.getInstance().getCommandExecutor();
        StringBuilder results = new StringBuilder();
        Matcher tags = TAG.matcher(answer);
        while (tags.find() && executor != null) {
            CommandExecutor.Result result = executor.execute(player, tags.group(1), tags.group(2).trim());
            showTool(player, tags.group(1) + " " + tags.group(2).trim(), result);
            results.append(result.text()).append('\n');
        }
        boolean again = results.length() > 0 || answer.contains("[CONTINUE]");
        if (!again) return;
        if (round + 1 >= MAX_ROUNDS) {
            player.sendSystemMessage(SmartCoreText.chat("round_limit", MAX_ROUNDS).withStyle(ChatFormatting.YELLOW));
            return;
        }
        conversation.add(new Message("user", results.length() > 0 ? "[TOOL_RESULT]\n" + results + "[/TOOL_RESULT]" : "[CONTINUE]"));
        ask(player, round + 1);
    }

    /** One folded line per tool step; the full result goes only to the model. */
    private static void showTool(ServerPlayer player, String step, CommandExecutor.Result result) {
        String line = step.replace('\n', ' ');
        player.sendSystemMessage(SmartCoreText.chat("tool", line.length() > 60 ? line.substring(0, 57) + "..." : line,
            SmartCoreText.chat(result.ok() ? "tool_ok" : "tool_failed"))
            .withStyle(result.ok() ? ChatFormatting.GRAY : ChatFormatting.RED));
    }

    /** Runs the provider call off the server thread and hands its result back on it. */
    private static <T> void call(ServerPlayer player, Supplier<T> work, Consumer<T> then) {
        CompletableFuture.supplyAsync(work).whenComplete((value, error) -> player.getServer().execute(() -> {
            if (error == null) {
                then.accept(value);
                return;
            }
            Throwable cause = error.getCause() != null ? error.getCause() : error;
            player.sendSystemMessage(SmartCoreText.chat("error", cause.toString()).withStyle(ChatFormatting.RED));
        }));
    }

    private record Summary(int older, String text) {}

    private record Answer(Summary summary, String text) {}

    private Summary summarise(List<Message> conversation) {
        int older = conversation.size() - KEEP_RECENT;
        StringBuilder transcript = new StringBuilder();
        for (Message message : conversation.subList(0, older)) {
            transcript.append(message.role()).append(": ").append(message.content()).append('\n');
        }
        String summary = ExternalProvider.chat(url, key, model, List.of(
            new Message("system", "Summarise this Minecraft assistant conversation briefly: the player's goals, facts found and what was done."),
            new Message("user", transcript.toString())));
        return new Summary(older, summary);
    }

    /** Replaces the summarised older messages with the summary; returns how many were replaced. */
    private static int applySummary(List<Message> conversation, Summary summary) {
        List<Message> older = conversation.subList(0, Math.min(summary.older(), conversation.size()));
        int replaced = older.size();
        older.clear();
        conversation.add(0, new Message("user", SUMMARY + summary.text()));
        return replaced;
    }

    /** About three characters a token. */
    private static int estimateTokens(List<Message> conversation) {
        int chars = 0;
        for (Message message : conversation) chars += message.content().length();
        return chars / 3 + 1;
    }
}
