package com.seltedex.builder.ai;

import com.seltedex.builder.config.BuilderConfig;

import net.minecraft.server.MinecraftServer;

/**
 * Answers the model's [QUERY], [KNOWLEDGE] and [CMD] tags. Placeholder until the AI tools issue.
 */
public class CommandExecutor {
    private final MinecraftServer server;
    private final BuilderConfig config;

    public CommandExecutor(MinecraftServer server, BuilderConfig config) {
        this.server = server;
        this.config = config;
    }
}
