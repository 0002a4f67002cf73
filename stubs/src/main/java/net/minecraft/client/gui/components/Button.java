// Stand-in for the game: a push button.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    public interface OnPress { void onPress(Button button); }

    private final OnPress onPress;

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    public static Builder builder(Component message, OnPress onPress) { return new Builder(message, onPress); }

    @Override
    public void onClick(double mx, double my) { onPress.onPress(this); }

    /**
     * Only the label is drawn, centred, at y + 6 for a 20-high button; the game's button also
     * draws its background sprite.
     */
    @Override
    public void extractRenderState(GuiGraphicsExtractor g, Font font) {
        g.centeredText(font, message.getString(), x + width / 2, y + (height - 8) / 2, 0xFFFFFFFF);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x, y, width = 150, height = 20;
        private Tooltip tooltip;

        private Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder bounds(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder tooltip(Tooltip tooltip) {
            this.tooltip = tooltip;
            return this;
        }

        public Button build() {
            Button button = new Button(x, y, width, height, message, onPress);
            button.tooltip = tooltip;
            return button;
        }
    }
}
