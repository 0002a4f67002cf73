// Stand-in for the game: an entity: level, id, name, position.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

import java.util.UUID;

public class Entity {
    private final Level level;
    private final String typeId;
    private final UUID uuid;
    private final Component name;
    protected double x;
    protected double y;
    protected double z;

    public Entity(Level level, String typeId, UUID uuid, Component name) {
        this.level = level;
        this.typeId = typeId;
        this.uuid = uuid;
        this.name = name;
    }

    public Level level() { return level; }
    public String getEncodeId() { return typeId; }
    public UUID getUUID() { return uuid; }
    public Component getName() { return name; }
    public BlockPos blockPosition() { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
