// Stand-in for the game: the server's recipes, a few vanilla crafting ones.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.Identifier;

import java.util.List;

public class RecipeManager {
    public record Recipe(Identifier id, Identifier result, int count, String ingredients) {
        @Override
        public String toString() { return id + ": " + count + " x " + result + " <- " + ingredients; }
    }

    private final List<Recipe> recipes = List.of(
        new Recipe(Identifier.parse("diamond_sword"), Identifier.parse("diamond_sword"), 1, "shaped: 2 minecraft:diamond, 1 minecraft:stick"),
        new Recipe(Identifier.parse("stick"), Identifier.parse("stick"), 4, "shaped: 2 minecraft:oak_planks"),
        new Recipe(Identifier.parse("stone_bricks"), Identifier.parse("stone_bricks"), 4, "shaped: 4 minecraft:stone"),
        new Recipe(Identifier.parse("stone_bricks_from_stonecutting"), Identifier.parse("stone_bricks"), 1, "stonecutting: 1 minecraft:stone"));

    public List<Recipe> getRecipesFor(Identifier result) {
        return recipes.stream().filter(r -> r.result().equals(result)).toList();
    }
}
