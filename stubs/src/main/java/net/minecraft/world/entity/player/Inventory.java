// Stand-in for the game: the player's inventory: hotbar 0-8, main 9-35.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
    private final Player player;

    public Inventory(Player player) {
        super(36);
        this.player = player;
    }

    public Player getPlayer() { return player; }

    /** Merges into stacks of the same item, then takes empty slots (hotbar first); true when all fit. */
    public boolean add(ItemStack stack) {
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < getContainerSize() && !stack.isEmpty(); i++) {
                ItemStack in = getItem(i);
                if (pass == 0 && ItemStack.isSameItemSameComponents(in, stack)) {
                    int moved = Math.min(stack.getCount(), in.getItem().getDefaultMaxStackSize() - in.getCount());
                    in.setCount(in.getCount() + moved);
                    stack.setCount(stack.getCount() - moved);
                } else if (pass == 1 && in.isEmpty()) {
                    setItem(i, stack.copy());
                    stack.setCount(0);
                }
            }
        }
        return stack.isEmpty();
    }
}
