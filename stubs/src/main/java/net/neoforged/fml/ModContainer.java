// Stand-in for NeoForge: a loaded mod: its id, version and registered configs (kept; the mod reads and
// writes its own config file).
package net.neoforged.fml;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

import java.util.EnumMap;
import java.util.Map;

public class ModContainer {
    private final String modId;
    private final String version;
    private final Map<ModConfig.Type, ModConfigSpec> configs = new EnumMap<>(ModConfig.Type.class);

    public ModContainer(String modId, String version) {
        this.modId = modId;
        this.version = version;
    }

    public String getModId() { return modId; }
    public String getVersion() { return version; }

    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) { configs.put(type, spec); }
}
