// Stand-in for the game: shared button texts.
package net.minecraft.network.chat;

public final class CommonComponents {
    public static final Component GUI_CANCEL = Component.translatable("gui.cancel");

    private CommonComponents() {}
}
