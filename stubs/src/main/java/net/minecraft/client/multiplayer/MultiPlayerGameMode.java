// Stand-in for the game (Minecraft 26.2): the client's game mode: slot clicks.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerInput;

public class MultiPlayerGameMode {
    public void handleContainerInput(int containerId, int slot, int button, ContainerInput input, Player player) {}
}
