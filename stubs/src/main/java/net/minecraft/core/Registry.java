// Stand-in for the game: a registry of ids to values.
package net.minecraft.core;

import net.minecraft.resources.Identifier;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class Registry<T> {
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> byValue = new java.util.IdentityHashMap<>();

    /**
     * A repeated id here silently replaces its value, whereas the game's registry rejects
     * duplicates.
     */
    public T register(Identifier id, T value) {
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    public Optional<T> getOptional(Identifier id) { return Optional.ofNullable(byId.get(id)); }

    public Identifier getKey(T value) { return byValue.get(value); }

    public Set<Identifier> keySet() { return byId.keySet(); }
}
