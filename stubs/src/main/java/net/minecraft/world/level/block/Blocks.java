// Stand-in for the game: the vanilla blocks the mod uses.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Blocks {
    public static final Block AIR = get("air");
    public static final Block STONE = get("stone");
    public static final Block WHITE_CONCRETE = get("white_concrete");

    private Blocks() {}

    private static Block get(String id) { return BuiltInRegistries.BLOCK.getOptional(Identifier.parse(id)).orElseThrow(); }
}
