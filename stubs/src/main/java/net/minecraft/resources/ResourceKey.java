// Stand-in for the game: a registry key, such as a dimension.
package net.minecraft.resources;

public record ResourceKey<T>(Identifier identifier) {
}
