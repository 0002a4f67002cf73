// Stand-in for the game: the player's inventory: hotbar 0-8, main 9-35.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import java.util.stream.IntStream;

public class Inventory extends SimpleContainer {
    public Inventory() { super(36); }

    /** Merges into stacks of the same item, then takes empty slots, hotbar first. */
    public void add(ItemStack stack) {
        AbstractContainerMenu.moveItemStackTo(stack, IntStream.range(0, 36).mapToObj(i -> new Slot(this, i)).toList());
    }
}
