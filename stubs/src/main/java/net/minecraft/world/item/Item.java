// Stand-in for the game: an item kind.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;

public class Item {
    private final int maxStackSize;
    private final int maxDamage;
    private final int nutrition;

    public Item(int maxStackSize, int maxDamage, int nutrition) {
        this.maxStackSize = maxStackSize;
        this.maxDamage = maxDamage;
        this.nutrition = nutrition;
    }

    public int getNutrition() { return nutrition; }

    public int getDefaultMaxStackSize() { return maxStackSize; }

    public int getMaxDamage() { return maxDamage; }

    public Component getName(ItemStack stack) {
        var id = BuiltInRegistries.ITEM.getKey(this);
        return Component.translatable("item." + id.getNamespace() + "." + id.getPath());
    }
}
