// Stand-in for the game: the title screen (the launcher's `world NAME` plays its singleplayer button).
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class TitleScreen extends Screen {
    public TitleScreen() { super(Component.literal("Minecraft 26.2")); }

    @Override
    public void onClose() {}
}
