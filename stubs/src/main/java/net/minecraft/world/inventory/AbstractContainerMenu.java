// Stand-in for the game: a menu: its slots (container first, then the player's), the carried stack.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractContainerMenu {
    private static int lastId;
    public final int containerId = ++lastId;
    public final List<Slot> slots = new ArrayList<>();
    private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(MenuType<?> menuType, Container container, Inventory inventory) {
        this.menuType = menuType;
        for (int i = 0; container != null && i < container.getContainerSize(); i++) addSlot(new Slot(container, i));
        // The player's main inventory (9-35), then the hotbar (0-8), as the game lays them out.
        for (int i = 0; i < 36; i++) addSlot(new Slot(inventory, (i + 9) % 36));
    }

    public MenuType<?> getType() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    private void addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
    }

    public ItemStack getCarried() { return carried; }

    public void setCarried(ItemStack carried) { this.carried = carried; }

    /** Shift-click: container slots go to the player's, the player's to the container (main and hotbar swap without one). */
    public void quickMoveStack(int index) {
        int own = slots.size() - 36;
        int from = own > 0 ? (index < own ? own : 0) : (index < 27 ? 27 : 0);
        int to = own > 0 ? (index < own ? slots.size() : own) : (index < 27 ? 36 : 27);
        ItemStack stack = slots.get(index).getItem();
        moveItemStackTo(stack, slots.subList(from, to));
        if (stack.isEmpty()) slots.get(index).set(ItemStack.EMPTY);
    }

    /** Merges the stack into stacks of the same item in these slots, then into empty ones. */
    public static void moveItemStackTo(ItemStack stack, List<Slot> targets) {
        for (int pass = 0; pass < 2; pass++) {
            for (Slot target : targets) {
                ItemStack in = target.getItem();
                if (stack.isEmpty()) return;
                if (pass == 0 && ItemStack.isSameItemSameComponents(in, stack)) {
                    int moved = Math.min(stack.getCount(), in.getItem().getDefaultMaxStackSize() - in.getCount());
                    in.setCount(in.getCount() + moved);
                    stack.setCount(stack.getCount() - moved);
                } else if (pass == 1 && in.isEmpty()) {
                    target.set(stack.copy());
                    stack.setCount(0);
                }
            }
        }
    }
}
