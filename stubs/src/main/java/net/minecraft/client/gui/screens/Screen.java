// Stand-in for the game: a screen: widgets, drawing, mouse input.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import java.util.ArrayList;
import java.util.List;

public abstract class Screen {
    protected final Component title;
    public int width;
    public int height;
    protected Font font;
    protected Minecraft minecraft;
    private final List<AbstractWidget> widgets = new ArrayList<>();

    protected Screen(Component title) { this.title = title; }

    public Component getTitle() { return title; }

    public List<AbstractWidget> widgets() { return widgets; }

    /** Called by the Gui when the screen opens or the window resizes. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        widgets.clear();
        init();
    }

    protected void init() {}

    public <T extends AbstractWidget> T addRenderableWidget(T widget) {
        widgets.add(widget);
        return widget;
    }

    public void tick() {}

    public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float delta) {
        for (AbstractWidget widget : widgets) widget.extractRenderState(g, font);
    }

    /**
     * Clicks the first widget under the pointer for any mouse button, and sets none of the focus
     * or dragging that the game sets.
     */
    public boolean mouseClicked(MouseButtonEvent event, boolean handled) {
        for (AbstractWidget widget : widgets) {
            if (widget.isMouseOver(event.x(), event.y())) {
                widget.onClick(event.x(), event.y());
                return true;
            }
        }
        return false;
    }

    public boolean mouseScrolled(double mx, double my, double scrollX, double scrollY) { return false; }

    public void onClose() { minecraft.gui.setScreen(null); }
}
