// Stand-in for the game (Minecraft 26.2): the title screen (the launcher's `world NAME` plays its singleplayer button).
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class TitleScreen extends Screen {
    public TitleScreen() { super(Component.literal("Minecraft 26.2")); }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float delta) {
        g.centeredText(font, "MINECRAFT", width / 2, 30, 0xFFFFFFFF);
        super.extractRenderState(g, mx, my, delta);
    }

    @Override
    public void onClose() {}
}
