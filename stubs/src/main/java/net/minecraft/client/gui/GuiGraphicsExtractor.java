// Stand-in for the game: collects what a screen draws: each text with its position (fills and outlines draw nothing).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphicsExtractor {
    public record DrawnText(int x, int y, String text) {}

    private final List<DrawnText> texts = new ArrayList<>();

    public List<DrawnText> texts() { return texts; }

    public void fill(int x1, int y1, int x2, int y2, int color) {}

    public void outline(int x, int y, int width, int height, int color) {}

    public void text(Font font, String text, int x, int y, int color) { texts.add(new DrawnText(x, y, text)); }

    public void centeredText(Font font, String text, int centerX, int y, int color) {
        text(font, text, centerX - font.width(text) / 2, y, color);
    }
}
