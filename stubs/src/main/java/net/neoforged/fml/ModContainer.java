// Stand-in for NeoForge: a loaded mod: its id and version.
package net.neoforged.fml;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private final String modId;
    private final String version;

    public ModContainer(String modId, String version) {
        this.modId = modId;
        this.version = version;
    }

    public String getModId() { return modId; }
    public String getVersion() { return version; }

    /** The mod reads and writes its own config file, so registering it needs nothing more here. */
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {}
}
