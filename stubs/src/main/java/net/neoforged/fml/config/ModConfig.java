// Stand-in for NeoForge 26.2 (not served): config kinds.
package net.neoforged.fml.config;

public final class ModConfig {
    private ModConfig() {}

    public enum Type { COMMON, CLIENT, SERVER, STARTUP }
}
