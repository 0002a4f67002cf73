// Stand-in for the game (Minecraft 26.2): the player's inventory: hotbar 0-8, main 9-35.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;

public class Inventory extends SimpleContainer {
    private final Player player;

    public Inventory(Player player) {
        super(36);
        this.player = player;
    }

    public Player getPlayer() { return player; }
}
