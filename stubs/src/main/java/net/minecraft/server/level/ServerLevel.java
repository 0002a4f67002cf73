// Stand-in for the game (Minecraft 26.2): the server's overworld.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import java.util.ArrayList;
import java.util.List;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private long dayTime;
    private final List<Entity> entities = new ArrayList<>();

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }
    public long getDayTime() { return dayTime; }
    public boolean isRaining() { return false; }
    public List<Entity> getEntities() { return entities; }
    public void setDayTime(long dayTime) { this.dayTime = dayTime; }
}
