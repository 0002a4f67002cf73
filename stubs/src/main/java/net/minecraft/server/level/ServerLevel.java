// Stand-in for the game (Minecraft 26.2): the server's overworld.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private long dayTime;

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }
    public long getDayTime() { return dayTime; }
    public void setDayTime(long dayTime) { this.dayTime = dayTime; }
}
