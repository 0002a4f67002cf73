// Stand-in for the game: a level (world dimension).
package net.minecraft.world.level;

public class Level {
    private final boolean clientSide;

    public Level(boolean clientSide) { this.clientSide = clientSide; }

    public boolean isClientSide() { return clientSide; }
}
