// Stand-in for NeoForge: screen events posted by the client's Gui.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.neoforged.bus.api.Event;

import java.util.function.Consumer;

public class ScreenEvent extends Event {
    private final Screen screen;

    protected ScreenEvent(Screen screen) { this.screen = screen; }

    public Screen getScreen() { return screen; }

    public static class Opening extends ScreenEvent {
        private Screen newScreen;

        public Opening(Screen screen) {
            super(screen);
            this.newScreen = screen;
        }

        public Screen getNewScreen() { return newScreen; }
        public void setNewScreen(Screen newScreen) { this.newScreen = newScreen; }
    }

    public static class Init extends ScreenEvent {
        private final Consumer<AbstractWidget> add;

        protected Init(Screen screen, Consumer<AbstractWidget> add) {
            super(screen);
            this.add = add;
        }

        public void addListener(AbstractWidget widget) { add.accept(widget); }

        public static class Post extends Init {
            public Post(Screen screen, Consumer<AbstractWidget> add) { super(screen, add); }
        }
    }
}
