// Stand-in for the Temple of Nihility mod (--mods templenihility): the terminal item and menu type, and
// /nihility terminal, which opens the terminal for a player who wears it in a Curios slot.
package templenihility;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import top.theillusivec4.curios.api.CuriosApi;

public final class NihilityTerminal {
    public static final Identifier ID = Identifier.fromNamespaceAndPath("templenihility", "nihility_terminal");
    private static final MenuType<ChestMenu> MENU = new MenuType<>();
    public static final SimpleContainer STORAGE = new SimpleContainer(54);

    private NihilityTerminal() {}

    public static void load() {
        BuiltInRegistries.ITEM.register(ID, new Item(1, 0, 0));
        BuiltInRegistries.MENU.register(ID, MENU);
    }

    public static void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("nihility").then(Commands.literal("terminal").executes(c -> {
            ServerPlayer player = c.getSource().getPlayerOrException();
            if (CuriosApi.getCuriosInventory(player).flatMap(h -> h.findFirstCurio(s -> ID.equals(BuiltInRegistries.ITEM.getKey(s.getItem())))).isEmpty()) {
                throw new CommandSyntaxException("No Nihility terminal is worn");
            }
            Minecraft.getInstance().gui.setScreen(new AbstractContainerScreen<>(new ChestMenu(MENU, player.getInventory(), STORAGE, 6), Component.literal("Nihility Terminal")));
            return 1;
        })));
    }
}
