// Stand-in for the game: chat colours.
package net.minecraft;

/**
 * Only seven of the game's many colours and formats.
 */
public enum ChatFormatting { WHITE, GRAY, GREEN, YELLOW, AQUA, GOLD, RED }
