// Stand-in for the game: a menu's screen; a click on a slot swaps its stack with the carried one.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    private final T menu;

    public AbstractContainerScreen(T menu, Component title) {
        super(title);
        this.menu = menu;
    }

    public T getMenu() { return menu; }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float delta) {
        for (Slot slot : menu.slots) {
            ItemStack stack = slot.getItem();
            if (!stack.isEmpty()) g.text(font, stack.getCount() + " " + BuiltInRegistries.ITEM.getKey(stack.getItem()), 8 + slot.index % 9 * 18, 18 + slot.index / 9 * 18, -1);
        }
        if (!menu.getCarried().isEmpty()) g.text(font, "carried: " + menu.getCarried().getCount() + " " + BuiltInRegistries.ITEM.getKey(menu.getCarried().getItem()), 0, 0, -1);
        super.extractRenderState(g, mx, my, delta);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean handled) {
        if (super.mouseClicked(event, handled)) return true;
        // A fixed grid of nine 18-pixel columns from (8, 18) picks the slot, so (30, 40) gives
        // index 10, while the game uses each slot's own position.
        int index = (int) (event.y() - 18) / 18 * 9 + (int) (event.x() - 8) / 18;
        if (event.x() < 8 || event.y() < 18 || event.x() >= 8 + 9 * 18 || index >= menu.slots.size()) return false;
        ItemStack carried = menu.getCarried();
        menu.setCarried(menu.slots.get(index).getItem());
        menu.slots.get(index).set(carried);
        return true;
    }
}
