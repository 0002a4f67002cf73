/*
 * Tests the deposit button that container screens show while a particular terminal item is worn.
 * It checks which stacks move into the terminal's storage, which config rules keep stacks back,
 * and the messages for a stack held on the cursor and for a terminal that does not open. The test
 * changes config fields directly without saving, and the stack and message counts it expects build
 * on one another, so the steps must run in this order.
 */
package com.seltedex.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import com.seltedex.builder.config.BuilderConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import templenihility.NihilityTerminal;

import org.junit.jupiter.api.Test;

class InventoryDepositTest {
    static ItemStack stack(String id, int count) {
        return new ItemStack(BuiltInRegistries.ITEM.getOptional(Identifier.parse(id)).orElseThrow(), count);
    }

    @Test
    void theDiamondDepositsIntoTheWornTerminal() throws Exception {
        Game game = Game.start(Files.createTempDirectory("game"), "--mods", "curios,templenihility");
        game.line("world Deposit");
        game.line("inventory");
        // Without the worn item, the inventory screen has no ◆ button.
        assertFalse(game.screen().contains("◆"), "not worn");
        game.line("equip templenihility:nihility_terminal");
        Inventory inventory = Minecraft.getInstance().player.getInventory();
        ItemStack enchanted = stack("diamond", 1);
        enchanted.getEnchantments().put("minecraft:mending", 1);
        ItemStack named = stack("bread", 2);
        named.setCustomName(Component.literal("Lunch"));
        List<ItemStack> items = List.of(stack("stone", 5), stack("stone", 64), stack("diamond_sword", 1), enchanted, named, stack("dirt", 9));
        // Slot 0 is in the hotbar; the other five stacks go to slots 9 to 13 of the main
        // inventory.
        for (int i = 0; i < items.size(); i++) inventory.setItem(i == 0 ? 0 : 8 + i, items.get(i));
        BuilderConfig config = XxsxBuilder.getInstance().getConfig();
        // Dirt is protected by its id; glass is used later in the chest.
        config.terminalDepositProtectedItems = "minecraft:glass, minecraft:dirt";

        game.line("inventory");
        game.line("click ◆");
        game.line("tick 10");
        assertTrue(game.screen().startsWith("== AbstractContainerScreen: Nihility Terminal"));
        // Of the five main-inventory stacks, one is deposited and four are kept, and the 64 stone
        // lands in the terminal's first slot.
        assertEquals("[Terminal] Deposited 1 stacks. (4 protected stacks kept)", game.last());
        assertEquals(64, NihilityTerminal.STORAGE.getItem(0).getCount());
        assertEquals(5, inventory.getItem(0).getCount(), "the hotbar stays");

        config.terminalDepositIncludeHotbar = true;
        game.line("chest 3 minecraft:oak_planks 20 minecraft:glass 3");
        // The button sits at a different position on each kind of container screen.
        assertTrue(game.screen().contains("Button \"◆\" [279,40 18x18]"));
        game.line("click ◆");
        // The protected glass in the chest is reported just before the deposit result.
        assertEquals("[Terminal] 1 protected stacks stay in the container.", game.chat().get(game.chat().size() - 2));
        game.line("tick 10");
        assertEquals("[Terminal] Deposited 2 stacks. (4 protected stacks kept)", game.last());
        // With the hotbar included, the 5 stone in slot 0 moves too.
        assertTrue(inventory.getItem(0).isEmpty(), "the hotbar too");
        game.line("hopper");
        assertTrue(game.screen().contains("Button \"◆\" [279,57 18x18]"));

        game.line("chest 1 minecraft:oak_planks 7");
        // Clicking the chest slot picks up the planks and leaves a stack on the cursor.
        game.line("clickat 9 19");
        game.line("click ◆");
        assertEquals("[Terminal] Put down the stack on the cursor first.", game.last());
        assertTrue(game.screen().contains("carried: 7 minecraft:oak_planks"), "nothing moved");
        // Clicking again puts the stack back, so the next deposit can go ahead.
        game.line("clickat 9 19");
        game.line("click ◆");
        // Closing the screen right after the click keeps the terminal from opening, and after 200
        // ticks the deposit gives up with nothing moved.
        game.line("esc");
        game.line("tick 200");
        assertEquals("[Terminal] The Nihility terminal did not open; nothing was deposited.", game.last());
    }

}
