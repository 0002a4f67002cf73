// Stand-in for the game: the client's game mode: slot clicks on the open menu.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerInput;

public class MultiPlayerGameMode {
    public void handleContainerInput(int containerId, int slot, int button, ContainerInput input, Player player) {
        if (Minecraft.getInstance().gui.screen() instanceof AbstractContainerScreen<?> screen && screen.getMenu().containerId == containerId
                && input == ContainerInput.QUICK_MOVE) {
            screen.getMenu().quickMoveStack(slot);
        }
    }
}
