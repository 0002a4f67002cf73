// Stand-in for the game: a container menu.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

public class ShulkerBoxMenu extends AbstractContainerMenu {
    public ShulkerBoxMenu(Inventory inventory, Container container) { super(new MenuType<>(), container, inventory); }
}
