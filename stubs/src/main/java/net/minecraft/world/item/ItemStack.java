// Stand-in for the game: a stack of items with damage, enchantments and a custom name.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

import java.util.LinkedHashMap;
import java.util.Map;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    private final Item item;
    private int count;
    private int damage;
    private Component customName;
    private final Map<String, Integer> enchantments = new LinkedHashMap<>();

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() { return item == null || count <= 0; }
    public Item getItem() { return item; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public void setDamageValue(int damage) { this.damage = damage; }
    public Map<String, Integer> getEnchantments() { return enchantments; }
    public void setCustomName(Component name) { this.customName = name; }

    public ItemStack copy() {
        ItemStack copy = new ItemStack(item, count);
        copy.damage = damage;
        copy.customName = customName;
        copy.enchantments.putAll(enchantments);
        return copy;
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return !a.isEmpty() && a.item == b.item && a.damage == b.damage && a.enchantments.equals(b.enchantments)
            && java.util.Objects.equals(a.customName, b.customName);
    }

    public boolean isDamageableItem() { return item != null && item.getMaxDamage() > 0; }

    public boolean isEnchanted() { return !enchantments.isEmpty(); }

    public Component getHoverName() { return customName != null ? customName : item.getName(this); }
}
