// Stand-in for the game: one slot of a menu, backed by a container slot.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Slot {
    public final Container container;
    public int index;
    private final int slot;

    public Slot(Container container, int slot) {
        this.container = container;
        this.slot = slot;
    }

    public int getContainerSlot() { return slot; }
    public boolean isActive() { return true; }
    public ItemStack getItem() { return container.getItem(slot); }
    public void set(ItemStack stack) { container.setItem(slot, stack); }
}
