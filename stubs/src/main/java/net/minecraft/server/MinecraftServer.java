// Stand-in for the game: the integrated server: world data, commands, a task queue run each tick.
package net.minecraft.server;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.WorldData;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class MinecraftServer implements CommandSource {
    private final WorldData worldData;
    private final Commands commands = new Commands();
    private final ServerLevel overworld = new ServerLevel(Level.OVERWORLD);
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final RecipeManager recipes = new RecipeManager();

    public MinecraftServer(String levelName) { this.worldData = new WorldData(levelName); }

    public WorldData getWorldData() { return worldData; }

    public Commands getCommands() { return commands; }

    public ServerLevel overworld() { return overworld; }

    public RecipeManager getRecipeManager() { return recipes; }

    /** Queues work for the next server tick. */
    public void execute(Runnable task) { tasks.add(task); }

    public void tickServer() {
        for (int n = tasks.size(); n > 0; n--) tasks.poll().run();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this, this, null); }

    @Override
    public void sendSystemMessage(Component message) { System.out.println("[server] " + message.getString()); }
}
