// Stand-in for the game: a text field; setValue runs the responder, as typing does.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

import java.util.function.Consumer;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    /**
     * The game's EditBox also cuts a longer current value and tells the responder; here only later
     * setValue calls are limited.
     */
    public void setMaxLength(int maxLength) { this.maxLength = maxLength; }

    public void setResponder(Consumer<String> responder) { this.responder = responder; }

    public String getValue() { return value; }

    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (responder != null) responder.accept(value);
    }

    @Override
    public void onClick(double mx, double my) {}

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, Font font) {
        g.text(font, value, x + 4, y + (height - 8) / 2, 0xFFE0E0E0);
    }

    @Override
    public String describe() { return "EditBox \"" + value + "\" [" + x + "," + y + " " + width + "x" + height + "]"; }
}
