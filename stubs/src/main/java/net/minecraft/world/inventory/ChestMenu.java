// Stand-in for the game (Minecraft 26.2): a chest menu with its row count.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

public class ChestMenu extends AbstractContainerMenu {
    private final int rows;

    public ChestMenu(int containerId, Inventory inventory, Container container, int rows) {
        super(new MenuType<>(), containerId);
        this.rows = rows;
        addContainerSlots(container);
        addPlayerSlots(inventory);
    }

    public int getRowCount() { return rows; }
}
