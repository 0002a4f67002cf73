// Stand-in for the game: a chest menu with its row count.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

public class ChestMenu extends AbstractContainerMenu {
    private final int rows;

    public ChestMenu(MenuType<?> type, Inventory inventory, Container container, int rows) {
        super(type, container, inventory);
        this.rows = rows;
    }

    public int getRowCount() { return rows; }
}
