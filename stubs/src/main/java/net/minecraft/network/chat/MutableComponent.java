// Stand-in for the game: literal or translated text with appended parts and a colour; equal by content.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

import java.util.ArrayList;
import java.util.List;

public class MutableComponent implements Component {
    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private ChatFormatting color;

    MutableComponent(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent withStyle(ChatFormatting color) {
        this.color = color;
        return this;
    }

    public ChatFormatting getColor() { return color; }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(literal != null ? literal : Language.getInstance().format(key, args));
        siblings.forEach(s -> out.append(s.getString()));
        return out.toString();
    }

    @Override
    public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(literal, key, args);
        copy.siblings.addAll(siblings);
        copy.color = color;
        return copy;
    }

    /**
     * Two components are equal when their text reads the same, even a literal and a translated
     * one; the game compares content, style and siblings.
     */
    @Override
    public boolean equals(Object o) { return o instanceof Component c && getString().equals(c.getString()); }

    @Override
    public int hashCode() { return getString().hashCode(); }
}
