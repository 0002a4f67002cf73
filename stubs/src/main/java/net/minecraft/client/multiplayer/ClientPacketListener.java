// Stand-in for the game: the client's connection to the integrated server.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerPlayer;

public class ClientPacketListener {
    private final ServerPlayer player;

    public ClientPacketListener(ServerPlayer player) { this.player = player; }

    /** The player types a command (without its slash); the server runs it as that player. */
    public void sendCommand(String command) {
        player.getServer().getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
    }
}
