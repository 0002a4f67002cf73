// Stand-in for the game: the current screen; opening one posts ScreenEvent.Opening and Init.Post.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Gui {
    public static final int WINDOW_WIDTH = 427;
    public static final int WINDOW_HEIGHT = 240;
    private final Minecraft minecraft;
    private Screen screen;

    public Gui(Minecraft minecraft) { this.minecraft = minecraft; }

    public Screen screen() { return screen; }

    public void setScreen(Screen next) {
        if (next == null && minecraft.getSingleplayerServer() == null) next = new TitleScreen();
        if (next != null) next = NeoForge.EVENT_BUS.post(new ScreenEvent.Opening(next)).getNewScreen();
        screen = next;
        if (next != null) {
            next.init(minecraft, WINDOW_WIDTH, WINDOW_HEIGHT);
            // Only Init.Post is posted; NeoForge also posts Init.Pre and a Closing event for the
            // replaced screen.
            NeoForge.EVENT_BUS.post(new ScreenEvent.Init.Post(next, next::addRenderableWidget));
        }
    }
}
