// Stand-in for the game: a container menu.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

public class HopperMenu extends AbstractContainerMenu {
    public HopperMenu(Inventory inventory, Container container) { super(new MenuType<>(), container, inventory); }
}
