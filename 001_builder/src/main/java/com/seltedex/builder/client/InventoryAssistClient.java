/*
 * Adds a small icon button to the player inventory screen and to chest, shulker box and hopper
 * screens when a nihility terminal item is found in a Curios slot. In a container, pressing it
 * first quick-moves the container's unprotected stacks; on either kind of screen it then sends the
 * "nihility terminal" command and arms a countdown held in static fields. The client tick handler
 * counts that down, and once the open screen's menu is the terminal menu, it quick-moves the
 * player's storage slots into it. Config rules can hold items back, and all feedback goes out as
 * chat system messages.
 */
package com.seltedex.builder.client;

import com.seltedex.builder.XxsxBuilder;
import com.seltedex.builder.config.BuilderConfig;
import com.seltedex.builder.config.SmartCoreText;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.HopperMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.ShulkerBoxMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;

public final class InventoryAssistClient
{
	private static final Identifier NIHILITY_TERMINAL_ID = Identifier.fromNamespaceAndPath("templenihility", "nihility_terminal");
	private static final Identifier NIHILITY_TERMINAL_MENU_ID = Identifier.fromNamespaceAndPath("templenihility", "nihility_terminal");
	private static final int BUTTON_SIZE = 18;
	private static final int BUTTON_GAP = 2;

	/**
	 * -1 means no deposit is pending, a positive value is ticks still to wait, and 0 means the
	 * current screen is checked this tick; the button actions, screen init and tick handler all
	 * share it.
	 */
	private static int pendingTerminalDepositDelay = -1;
	/**
	 * Counts checks that found no terminal screen; it is reset when a deposit is armed, completes
	 * or times out.
	 */
	private static int pendingTerminalDepositTries;

	public static void onScreenInit(ScreenEvent.Init.Post event)
	{
		Screen screen = event.getScreen();
		if (!(screen instanceof final AbstractContainerScreen<?> containerScreen))
		{
			return;
		}

		AbstractContainerMenu menu = containerScreen.getMenu();
		// The terminal screen gets no buttons; if a deposit is pending, the wait is raised to at
		// least two ticks so the quick moves run after the screen has been built.
		if (isNihilityTerminalMenu(menu))
		{
			if (pendingTerminalDepositDelay >= 0)
			{
				pendingTerminalDepositDelay = Math.max(2, pendingTerminalDepositDelay);
			}
			return;
		}

		if (menu instanceof InventoryMenu)
		{
			List<ButtonSpec> buttons = new ArrayList<>();
			if (hasEquippedNihilityTerminal())
			{
				buttons.add(new ButtonSpec("◆", SmartCoreText.message("inventory.button.inventory"), button -> openTerminalAndDeposit()));
			}
			// addButtonRow returns early on an empty list, so without an equipped terminal no
			// button is added.
			addButtonRow(event, screen, menu, buttons);
			return;
		}

		if (isPortableStorageMenu(menu))
		{
			List<ButtonSpec> buttons = new ArrayList<>();
			if (hasEquippedNihilityTerminal())
			{
				// The lambda captures this screen's menu, so the collect acts on the container
				// that was open when the row was built.
				buttons.add(new ButtonSpec("◆", SmartCoreText.message("inventory.button.container"), button -> collectContainerAndOpenTerminal(menu)));
			}
			addButtonRow(event, screen, menu, buttons);
		}
	}

	// Waits for the terminal screen to open after the command, retrying each tick until it gives up.
	public static void onClientTick(ClientTickEvent.Post event)
	{
		if (pendingTerminalDepositDelay < 0)
		{
			return;
		}
		// After openTerminalAndDeposit sets 6, six ticks pass before the first check.
		if (pendingTerminalDepositDelay > 0)
		{
			pendingTerminalDepositDelay--;
			return;
		}

		Minecraft minecraft = Minecraft.getInstance();
		Screen screen = minecraft.gui.screen();
		if (screen instanceof final AbstractContainerScreen<?> containerScreen && isNihilityTerminalMenu(containerScreen.getMenu()))
		{
			depositPlayerInventoryToTerminal(containerScreen.getMenu(), true);
			pendingTerminalDepositDelay = -1;
			pendingTerminalDepositTries = 0;
			return;
		}

		// A failed check sets the wait to 1, so checks fall on every second tick; the 81st failed
		// check gives up, about 6 + 81 × 2 ticks after the command.
		pendingTerminalDepositTries++;
		if (pendingTerminalDepositTries > 80)
		{
			pendingTerminalDepositDelay = -1;
			pendingTerminalDepositTries = 0;
			clientMessage(SmartCoreText.message("inventory.terminal_unavailable"));
		}
		else
		{
			pendingTerminalDepositDelay = 1;
		}
	}

	private static void addButtonRow(ScreenEvent.Init.Post event, Screen screen, AbstractContainerMenu menu, List<ButtonSpec> specs)
	{
		if (specs.isEmpty())
		{
			return;
		}

		// 176 is the usual container image width; the row is right-aligned 4 pixels inside the
		// centered image and clamped to the screen edge. For example, a width of 400 gives right =
		// min(396, 284) = 284, so one button sits at x = 266.
		int imageWidth = 176;
		int right = Math.min(screen.width - 4, ((screen.width + imageWidth) / 2) - 4);
		// For a screen height of 300 and a 3-row chest with an image height of 168, top = (300 -
		// 168) / 2 + 4 = 70; the row never starts above y = 4.
		int top = Math.max(4, ((screen.height - estimateImageHeight(menu)) / 2) + 4);
		// n buttons span n × 18 + (n - 1) × 2 pixels, so two buttons take 38 and end exactly at
		// right.
		int x = right - specs.size() * BUTTON_SIZE - (specs.size() - 1) * BUTTON_GAP;
		for (ButtonSpec spec : specs)
		{
			event.addListener(iconButton(x, top, spec.icon(), spec.tooltip(), spec.action()));
			x += BUTTON_SIZE + BUTTON_GAP;
		}
	}

	private static Button iconButton(int x, int y, String icon, Component tooltip, Consumer<Button> action)
	{
		return Button.builder(Component.literal(icon), action::accept)
			.bounds(x, y, BUTTON_SIZE, BUTTON_SIZE)
			.tooltip(Tooltip.create(tooltip))
			.build();
	}

	private static int estimateImageHeight(AbstractContainerMenu menu)
	{
		if (menu instanceof final ChestMenu chestMenu)
		{
			// Gives 168 for a 3-row chest and 222 for a 6-row chest; menus not matched fall back
			// to 166.
			return 114 + chestMenu.getRowCount() * 18;
		}
		if (menu instanceof HopperMenu)
		{
			return 133;
		}
		return 166;
	}

	private static boolean isPortableStorageMenu(AbstractContainerMenu menu)
	{
		return menu instanceof ChestMenu
			|| menu instanceof ShulkerBoxMenu
			|| menu instanceof HopperMenu;
	}

	private static void collectContainerAndOpenTerminal(AbstractContainerMenu menu)
	{
		if (!ensureCursorEmpty(menu))
		{
			return;
		}

		// A quick move from a container slot sends its stack into the player inventory; the
		// terminal deposit that follows then moves player items onward.
		MoveResult result = quickMoveSlots(menu, getContainerSlots(menu));
		if (result.protectedSlots > 0)
		{
			clientMessage(SmartCoreText.message("inventory.protected_container", result.protectedSlots));
		}
		openTerminalAndDeposit();
	}

	private static void openTerminalAndDeposit()
	{
		Minecraft minecraft = Minecraft.getInstance();
		if (minecraft.getConnection() == null)
		{
			return;
		}
		// Resetting tries gives each new request a fresh budget of checks, even if an earlier one
		// was still pending.
		pendingTerminalDepositDelay = 6;
		pendingTerminalDepositTries = 0;
		// With no connection the method returns before this point, so nothing is armed and no
		// message is shown.
		minecraft.getConnection().sendCommand("nihility terminal");
		clientMessage(SmartCoreText.message("inventory.opening_terminal"));
	}

	private static void depositPlayerInventoryToTerminal(AbstractContainerMenu menu, boolean showMessage)
	{
		// Whether hotbar slots 0 to 8 take part is read from config on every deposit.
		MoveResult result = quickMoveSlots(menu, getPlayerStorageSlots(menu, config().terminalDepositIncludeHotbar));
		if (showMessage)
		{
			Component text = result.movedSlots > 0
				? SmartCoreText.message("inventory.deposit_complete", result.movedSlots)
				: SmartCoreText.message("inventory.deposit_empty");
			if (result.protectedSlots > 0)
			{
				// The earlier text is wrapped by this message together with the protected count
				// rather than replaced outright.
				text = SmartCoreText.message("inventory.deposit_with_protected", text, result.protectedSlots);
			}
			clientMessage(text);
		}
	}

	/**
	 * If the cursor holds an item, no click is sent and EMPTY comes back with both counts at zero.
	 */
	private static MoveResult quickMoveSlots(AbstractContainerMenu menu, List<Slot> slots)
	{
		if (!ensureCursorEmpty(menu))
		{
			return MoveResult.EMPTY;
		}

		int moved = 0;
		int protectedSlots = 0;
		for (Slot slot : new ArrayList<>(slots))
		{
			ItemStack stack = slot.getItem();
			if (stack.isEmpty())
			{
				continue;
			}
			if (isProtectedFromTerminalDeposit(stack))
			{
				protectedSlots++;
				continue;
			}
			clickSlot(menu, slot, 0, ContainerInput.QUICK_MOVE);
			// moved counts the clicks sent, so a stack that finds no room in the target still
			// counts as moved.
			moved++;
		}
		return new MoveResult(moved, protectedSlots);
	}

	private static List<Slot> getContainerSlots(AbstractContainerMenu menu)
	{
		Player player = Minecraft.getInstance().player;
		if (player == null)
		{
			return List.of();
		}

		Inventory inventory = player.getInventory();
		List<Slot> slots = new ArrayList<>();
		for (Slot slot : menu.slots)
		{
			// Takes every active slot whose backing container is not the player's inventory, which
			// in a chest screen means the chest's own slots.
			if (slot.container != inventory && slot.isActive())
			{
				slots.add(slot);
			}
		}
		return slots;
	}

	private static List<Slot> getPlayerStorageSlots(AbstractContainerMenu menu, boolean includeHotbar)
	{
		Player player = Minecraft.getInstance().player;
		if (player == null)
		{
			return List.of();
		}

		Inventory inventory = player.getInventory();
		List<Slot> slots = new ArrayList<>();
		for (Slot slot : menu.slots)
		{
			if (slot.container == inventory && isPlayerStorageSlot(slot, includeHotbar) && slot.isActive())
			{
				slots.add(slot);
			}
		}
		return slots;
	}

	// Main inventory is 9..35, hotbar is 0..8.
	private static boolean isPlayerStorageSlot(Slot slot, boolean includeHotbar)
	{
		int containerSlot = slot.getContainerSlot();
		// For example, container slot 5 is kept only when includeHotbar is true, and slots 36 and
		// up (armor and offhand) are always left out.
		return (containerSlot >= 9 && containerSlot < 36) || (includeHotbar && containerSlot >= 0 && containerSlot < 9);
	}

	private static boolean ensureCursorEmpty(AbstractContainerMenu menu)
	{
		if (menu.getCarried().isEmpty())
		{
			return true;
		}
		clientMessage(SmartCoreText.message("inventory.cursor_not_empty"));
		return false;
	}

	private static void clickSlot(AbstractContainerMenu menu, Slot slot, int button, ContainerInput input)
	{
		Minecraft minecraft = Minecraft.getInstance();
		if (minecraft.player == null || minecraft.gameMode == null)
		{
			return;
		}
		// The click uses slot.index, the menu-wide position, not the container slot number tested
		// above.
		minecraft.gameMode.handleContainerInput(menu.containerId, slot.index, button, input, minecraft.player);
	}

	private static boolean hasEquippedNihilityTerminal()
	{
		Player player = Minecraft.getInstance().player;
		if (player == null)
		{
			return false;
		}
		// The registry check comes first so that the reflective Curios lookup is skipped when the
		// item does not exist.
		if (!isNihilityTerminalRegistered())
		{
			return false;
		}
		return hasCuriosNihilityTerminal(player);
	}

	// Curios is optional, so it is reached through reflection.
	private static boolean hasCuriosNihilityTerminal(Player player)
	{
		try
		{
			Class<?> curiosApi = Class.forName("top.theillusivec4.curios.api.CuriosApi");
			Method getCuriosInventory = curiosApi.getMethod("getCuriosInventory", LivingEntity.class);
			Object handlerOptional = getCuriosInventory.invoke(null, player);
			// Curios hands back an Optional handler; any other result, or an empty one, means no
			// terminal is equipped.
			if (!(handlerOptional instanceof final Optional<?> optional) || optional.isEmpty())
			{
				return false;
			}
			Class<?> handlerType = Class.forName("top.theillusivec4.curios.api.type.capability.ICuriosItemHandler");
			Method findFirstCurio = handlerType.getMethod("findFirstCurio", Predicate.class);
			Object result = findFirstCurio.invoke(optional.get(), (Predicate<ItemStack>)InventoryAssistClient::isNihilityTerminal);
			return result instanceof final Optional<?> found && found.isPresent();
		}
		catch (Throwable ignored)
		{
			return false;
		}
	}

	private static boolean isNihilityTerminalRegistered()
	{
		return BuiltInRegistries.ITEM.getOptional(NIHILITY_TERMINAL_ID).isPresent();
	}

	private static boolean isNihilityTerminal(ItemStack stack)
	{
		return !stack.isEmpty() && NIHILITY_TERMINAL_ID.equals(BuiltInRegistries.ITEM.getKey(stack.getItem()));
	}

	private static boolean isProtectedFromTerminalDeposit(ItemStack stack)
	{
		// The terminal item itself is always kept back, whatever the config says.
		if (isNihilityTerminal(stack))
		{
			return true;
		}

		BuilderConfig config = config();
		// isDamageableItem is true for any item that can take damage, including one at full
		// durability.
		if (config.terminalDepositSkipDamagedItems && stack.isDamageableItem())
		{
			return true;
		}
		if (config.terminalDepositSkipEnchantedItems && stack.isEnchanted())
		{
			return true;
		}
		// A custom name is detected when the displayed hover name differs from the item's default
		// name.
		if (config.terminalDepositSkipNamedItems && !stack.getHoverName().equals(stack.getItem().getName(stack)))
		{
			return true;
		}

		String protectedItems = config.terminalDepositProtectedItems;
		if (protectedItems == null || protectedItems.isBlank())
		{
			return false;
		}

		String itemId = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
		// The config value is a comma-separated list of full item ids matched exactly after
		// trimming, so " minecraft:diamond , " protects minecraft:diamond, and blank entries are
		// ignored.
		return Arrays.stream(protectedItems.split(","))
			.map(String::trim)
			.filter(id -> !id.isEmpty())
			.anyMatch(itemId::equals);
	}

	private static BuilderConfig config()
	{
		return XxsxBuilder.getInstance().getConfig();
	}

	private static boolean isNihilityTerminalMenu(AbstractContainerMenu menu)
	{
		try
		{
			// Menus without a registered type, such as the player's own inventory menu, throw from
			// getType; that case is reported as not the terminal menu.
			return NIHILITY_TERMINAL_MENU_ID.equals(BuiltInRegistries.MENU.getKey(menu.getType()));
		}
		catch (UnsupportedOperationException ignored)
		{
			return false;
		}
	}

	private static void clientMessage(Component text)
	{
		Player player = Minecraft.getInstance().player;
		if (player != null)
		{
			// Each message is appended to the shared inventory prefix, and nothing is sent when no
			// player exists.
			player.sendSystemMessage(SmartCoreText.message("inventory.prefix").append(text));
		}
	}

	private record ButtonSpec(String icon, Component tooltip, Consumer<Button> action)
	{
	}

	private record MoveResult(int movedSlots, int protectedSlots)
	{
		/**
		 * Returned by quickMoveSlots when the cursor check fails.
		 */
		private static final MoveResult EMPTY = new MoveResult(0, 0);
	}

	/**
	 * Holds only static handlers and state, so it is never instantiated.
	 */
	private InventoryAssistClient()
	{
	}
}
