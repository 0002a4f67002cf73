// Stand-in for the game: the server's command dispatcher.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;
import net.minecraft.server.commands.GiveCommand;
import net.minecraft.server.commands.TimeCommand;
import net.neoforged.fml.ModList;
import templenihility.NihilityTerminal;
import top.theillusivec4.curios.api.CuriosApi;

public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    /**
     * Only time and give are registered, plus the curios and templenihility commands when those
     * mods are loaded, while the game registers its full set.
     */
    public Commands() {
        TimeCommand.register(dispatcher);
        GiveCommand.register(dispatcher);
        if (ModList.get().isLoaded("curios")) CuriosApi.registerCommands(dispatcher);
        if (ModList.get().isLoaded("templenihility")) NihilityTerminal.registerCommands(dispatcher);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) { return LiteralArgumentBuilder.literal(name); }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    /** Runs a command line (a leading slash is dropped); errors go to the source in red. */
    public void performPrefixedCommand(CommandSourceStack source, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        try {
            dispatcher.execute(line, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        } catch (RuntimeException e) {
            source.sendFailure(Component.literal("An unexpected error occurred trying to execute that command: " + e));
        }
    }
}
