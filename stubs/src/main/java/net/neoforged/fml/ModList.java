// Stand-in for NeoForge: the mods present (filled by the launcher).
package net.neoforged.fml;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    public static ModList get() { return INSTANCE; }

    public void add(ModContainer container) { mods.put(container.getModId(), container); }

    public boolean isLoaded(String modId) { return mods.containsKey(modId); }

    public Optional<ModContainer> getModContainerById(String modId) { return Optional.ofNullable(mods.get(modId)); }

    public Collection<ModContainer> getMods() { return mods.values(); }
}
