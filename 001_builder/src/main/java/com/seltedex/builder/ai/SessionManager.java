package com.seltedex.builder.ai;

import com.seltedex.builder.config.BuilderConfig;

/**
 * The players' conversations with the model. Placeholder until the AI conversation issue.
 */
public class SessionManager {
    private final BuilderConfig config;
    private final String systemPrompt;
    private String worldName = "";

    public SessionManager(BuilderConfig config, String systemPrompt) {
        this.config = config;
        this.systemPrompt = systemPrompt;
    }

    public void setWorldName(String worldName) { this.worldName = worldName; }

    public void saveSessions() {}

    public void reloadProvider() {}
}
