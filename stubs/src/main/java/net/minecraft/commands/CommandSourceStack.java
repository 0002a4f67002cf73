// Stand-in for the game: who runs a command, and where its feedback goes.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import java.util.function.Supplier;

public class CommandSourceStack {
    private final CommandSource source;
    private final MinecraftServer server;
    private final ServerPlayer player;

    public CommandSourceStack(CommandSource source, MinecraftServer server, ServerPlayer player) {
        this.source = source;
        this.server = server;
        this.player = player;
    }

    public CommandSourceStack withSource(CommandSource source) { return new CommandSourceStack(source, server, player); }

    public MinecraftServer getServer() { return server; }

    public ServerPlayer getPlayer() { return player; }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    /**
     * broadcastToOps is ignored here; in the game, true can also send the message to operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) { source.sendSystemMessage(message.get()); }

    public void sendFailure(Component message) { source.sendSystemMessage(message.copy().withStyle(ChatFormatting.RED)); }
}
