// Stand-in for the game: a level (world dimension).
package net.minecraft.world.level;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Level {
    public static final ResourceKey<Level> OVERWORLD = new ResourceKey<>(Identifier.parse("overworld"));
    private final boolean clientSide;

    public Level(boolean clientSide) { this.clientSide = clientSide; }

    public boolean isClientSide() { return clientSide; }
}
