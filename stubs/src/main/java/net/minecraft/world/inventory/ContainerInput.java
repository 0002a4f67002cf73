// Stand-in for the game: kinds of slot clicks.
package net.minecraft.world.inventory;

public enum ContainerInput { PICKUP, QUICK_MOVE }
