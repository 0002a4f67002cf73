// Stand-in for the game (Minecraft 26.2): kinds of slot clicks.
package net.minecraft.world.inventory;

public enum ContainerInput { PICKUP, QUICK_MOVE }
