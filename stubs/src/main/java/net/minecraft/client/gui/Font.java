// Stand-in for the game: a fixed-width font, 6 px a character.
package net.minecraft.client.gui;

public class Font {
    public static final int CHAR_WIDTH = 6;

    /**
     * Every character counts as 6 px; the game's font measures each glyph.
     */
    public int width(String text) { return text == null ? 0 : text.length() * CHAR_WIDTH; }

    public String plainSubstrByWidth(String text, int maxWidth) {
        return text.substring(0, Math.min(text.length(), maxWidth / CHAR_WIDTH));
    }
}
