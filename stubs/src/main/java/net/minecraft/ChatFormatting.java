// Stand-in for the game (Minecraft 26.2): chat colours.
package net.minecraft;

public enum ChatFormatting { WHITE, GRAY, GREEN, YELLOW, AQUA, GOLD, RED }
