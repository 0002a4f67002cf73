// Stand-in for the game: the game's registries, with a few vanilla entries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>();
    public static final Registry<MenuType<?>> MENU = new Registry<>();
    public static final Registry<Block> BLOCK = new Registry<>();
    /**
     * Each id here maps to a bare Object, whereas the game's registries hold the entity types,
     * effects and potions themselves.
     */
    public static final Registry<Object> ENTITY_TYPE = names("cow", "zombie", "villager", "player");
    public static final Registry<Object> MOB_EFFECT = names("speed", "regeneration", "night_vision");
    public static final Registry<Object> POTION = names("swiftness", "healing", "night_vision");
    /** Data-driven in the game (enchantments, structures, biomes); here fixed lists. */
    public static final Registry<Object> ENCHANTMENT = names("sharpness", "unbreaking", "mending");
    public static final Registry<Object> STRUCTURE = names("village_plains", "stronghold", "ancient_city");
    public static final Registry<Object> BIOME = names("plains", "desert", "cherry_grove");

    static {
        for (String id : new String[] {"air", "stone", "cobblestone", "stone_bricks", "oak_planks", "glass", "dirt", "white_concrete"}) {
            BLOCK.register(Identifier.parse(id), new Block());
        }
        for (String id : new String[] {"stone", "cobblestone", "stone_bricks", "oak_planks", "glass", "dirt", "diamond", "stick"}) {
            ITEM.register(Identifier.parse(id), new Item(64, 0, 0));
        }
        ITEM.register(Identifier.parse("diamond_sword"), new Item(1, 1561, 0));
        ITEM.register(Identifier.parse("bread"), new Item(64, 0, 5));
    }

    private static Registry<Object> names(String... ids) {
        Registry<Object> registry = new Registry<>();
        for (String id : ids) registry.register(Identifier.parse(id), new Object());
        return registry;
    }

    private BuiltInRegistries() {}
}
