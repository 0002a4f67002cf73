// Stand-in for the game: a player; messages sent to it are printed as they arrive and kept.
package net.minecraft.world.entity.player;

import net.minecraft.commands.CommandSource;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Player extends LivingEntity implements CommandSource {
    private final Inventory inventory = new Inventory();
    private final List<Component> messages = new ArrayList<>();

    public Player(Level level, UUID uuid, Component name) { super(level, "minecraft:player", uuid, name); }

    public int getFoodLevel() { return 20; }

    public String getGameModeName() { return "survival"; }

    public Inventory getInventory() { return inventory; }

    public List<Component> receivedMessages() { return messages; }

    @Override
    public void sendSystemMessage(Component message) {
        messages.add(message);
        var color = message instanceof MutableComponent m ? m.getColor() : null;
        System.out.println("[chat" + (color != null ? ":" + color.name().toLowerCase() : "") + "] " + message.getString());
    }
}
