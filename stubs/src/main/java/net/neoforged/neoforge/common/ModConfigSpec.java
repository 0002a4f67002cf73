// Stand-in for NeoForge: a config spec: its keys and their defaults.
package net.neoforged.neoforge.common;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class ModConfigSpec {
    private final Map<String, Object> defaults;

    private ModConfigSpec(Map<String, Object> defaults) { this.defaults = Collections.unmodifiableMap(defaults); }

    public Map<String, Object> getDefaults() { return defaults; }

    public static class Builder {
        private final Map<String, Object> defaults = new LinkedHashMap<>();

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            defaults.put(path, defaultValue);
            return new ConfigValue<>(path, defaultValue);
        }

        public ConfigValue<Integer> defineInRange(String path, int defaultValue, int min, int max) {
            return define(path, defaultValue);
        }

        public ModConfigSpec build() { return new ModConfigSpec(defaults); }
    }

    public record ConfigValue<T>(String path, T defaultValue) {}
}
