// Stand-in for the game: a registered menu kind.
package net.minecraft.world.inventory;

public class MenuType<T extends AbstractContainerMenu> {}
