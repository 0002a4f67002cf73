// Stand-in for the game: the player's own inventory menu (built without a menu type).
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu(Inventory inventory) { super(null, null, inventory); }
}
