// Stand-in for the game (Minecraft 26.2): a registered menu kind.
package net.minecraft.world.inventory;

public class MenuType<T extends AbstractContainerMenu> {}
