// Stand-in for the game: the client: font, Gui, the player, and the integrated server of the open world.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;

import java.util.UUID;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final Font font = new Font();
    /**
     * The current screen lives in this Gui; the game keeps it in Minecraft.screen and opens
     * screens with Minecraft.setScreen.
     */
    public final Gui gui = new Gui(this);
    public Player player;
    public MultiPlayerGameMode gameMode;
    private MinecraftServer server;
    private ClientPacketListener connection;

    public static Minecraft getInstance() { return INSTANCE; }

    public MinecraftServer getSingleplayerServer() { return server; }

    public ClientPacketListener getConnection() { return connection; }

    /** Starts the integrated server of that world and logs the player in. */
    public void startWorld(String levelName) {
        server = new MinecraftServer(levelName);
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));
        ServerPlayer serverPlayer = new ServerPlayer(server, "Steve");
        serverPlayer.setPos(0.5, 64, 0.5);
        server.overworld().getEntities().add(serverPlayer);
        for (String[] mob : new String[][] {{"cow", "Cow", "3"}, {"zombie", "Zombie", "-12"}, {"villager", "Villager", "80"}}) {
            Entity entity = new Entity(server.overworld(), "minecraft:" + mob[0], UUID.randomUUID(), Component.literal(mob[1]));
            entity.setPos(Double.parseDouble(mob[2]), 64, 2);
            server.overworld().getEntities().add(entity);
        }
        player = serverPlayer;
        connection = new ClientPacketListener(serverPlayer);
        gameMode = new MultiPlayerGameMode();
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(serverPlayer));
        gui.setScreen(null);
    }

    public void leaveWorld() {
        if (server == null) return;
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(server));
        server = null;
        player = null;
        connection = null;
        gameMode = null;
        gui.setScreen(new TitleScreen());
    }

    /** One client tick, then one tick of the integrated server. */
    public void tick() {
        // Ticks the server right after the client, on the caller's thread; in the game the
        // integrated server ticks on its own thread.
        if (gui.screen() != null) gui.screen().tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        if (server != null) server.tickServer();
    }
}
