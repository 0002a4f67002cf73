// Stand-in for the game (Minecraft 26.2): a container menu.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

public class HopperMenu extends AbstractContainerMenu {
    public HopperMenu(int containerId, Inventory inventory, Container container) {
        super(new MenuType<>(), containerId);
        addContainerSlots(container);
        addPlayerSlots(inventory);
    }
}
