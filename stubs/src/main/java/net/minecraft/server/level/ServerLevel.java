// Stand-in for the game: a server level and its dimension.
package net.minecraft.server.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServerLevel extends Level {
    private final ResourceKey<Level> dimension;
    private long dayTime;
    private final List<Entity> entities = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();

    public ServerLevel(ResourceKey<Level> dimension) {
        super(false);
        this.dimension = dimension;
    }

    public ResourceKey<Level> dimension() { return dimension; }

    public long getDayTime() { return dayTime; }
    public boolean isRaining() { return false; }
    public List<Entity> getEntities() { return entities; }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos, state);
        return true;
    }

    public Map<BlockPos, BlockState> blocks() { return blocks; }
    public void setDayTime(long dayTime) { this.dayTime = dayTime; }
}
