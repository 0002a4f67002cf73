// Stand-in for the game (Minecraft 26.2): the game's registries, with a few vanilla entries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>();
    public static final Registry<MenuType<?>> MENU = new Registry<>();

    static {
        ITEM.register(Identifier.parse("stone"), new Item(64, 0));
        ITEM.register(Identifier.parse("diamond"), new Item(64, 0));
        ITEM.register(Identifier.parse("diamond_sword"), new Item(1, 1561));
        ITEM.register(Identifier.parse("bread"), new Item(64, 0));
    }

    private BuiltInRegistries() {}
}
