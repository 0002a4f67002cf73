// Stand-in for the game (Minecraft 26.2): a menu: its slots (container first, then the player's), the carried stack.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractContainerMenu {
    public final int containerId;
    public final List<Slot> slots = new ArrayList<>();
    private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    protected void addContainerSlots(Container container) {
        for (int i = 0; i < container.getContainerSize(); i++) addSlot(new Slot(container, i));
    }

    /** The player's main inventory (9-35), then the hotbar (0-8), as the game lays them out. */
    protected void addPlayerSlots(Inventory inventory) {
        for (int i = 9; i < 36; i++) addSlot(new Slot(inventory, i));
        for (int i = 0; i < 9; i++) addSlot(new Slot(inventory, i));
    }

    public ItemStack getCarried() { return carried; }

    public void setCarried(ItemStack carried) { this.carried = carried; }
}
