// Stand-in for the game: a widget with bounds and a label.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    protected int x;
    protected int y;
    protected int width;
    protected int height;
    protected Component message;
    protected Tooltip tooltip;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public Component getMessage() { return message; }
    public void setMessage(Component message) { this.message = message; }

    /**
     * Ignores the active and visible flags, which the game's widgets check here.
     */
    public boolean isMouseOver(double mx, double my) { return mx >= x && my >= y && mx < x + width && my < y + height; }

    public abstract void onClick(double mx, double my);

    public abstract void extractRenderState(GuiGraphicsExtractor g, Font font);

    /** What the launcher prints for this widget. */
    public String describe() {
        return getClass().getSimpleName() + " \"" + message.getString() + "\" [" + x + "," + y + " " + width + "x" + height + "]"
            + (tooltip != null ? " tooltip \"" + tooltip.message().getString() + "\"" : "");
    }
}
