// Stand-in for the game: the player on the integrated server.
package net.minecraft.server.level;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class ServerPlayer extends Player {
    private final MinecraftServer server;

    public ServerPlayer(MinecraftServer server, String name) {
        super(server.overworld(), UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), Component.literal(name));
        this.server = server;
    }

    @Override
    public ServerLevel level() { return (ServerLevel) super.level(); }

    public MinecraftServer getServer() { return server; }

    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this, server, this); }
}
