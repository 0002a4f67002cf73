// Stand-in for NeoForge 26.2 (not served): a loaded mod: id, version, mod bus, registered configs.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.ModConfigSpec;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class ModContainer {
    private final String modId;
    private final String version;
    private final IEventBus eventBus;

    public ModContainer(String modId, String version, IEventBus eventBus) {
        this.modId = modId;
        this.version = version;
        this.eventBus = eventBus;
    }

    public String getModId() { return modId; }
    public String getVersion() { return version; }
    public IEventBus getEventBus() { return eventBus; }

    /** As the game does: writes config/<modid>-<type>.toml with the spec's defaults when it is missing. */
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
        Path file = FMLPaths.CONFIGDIR.get().resolve(modId + "-" + type.name().toLowerCase() + ".toml");
        if (Files.exists(file)) return;
        Config config = TomlFormat.newConfig();
        spec.getDefaults().forEach(config::set);
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, TomlFormat.instance().createWriter().writeToString(config));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
