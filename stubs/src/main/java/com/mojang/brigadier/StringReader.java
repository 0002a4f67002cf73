// Stand-in for Brigadier: a cursor over the command line.
package com.mojang.brigadier;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string, int cursor) {
        this.string = string;
        this.cursor = cursor;
    }

    public String getString() { return string; }
    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }

    /** The text up to the next space. */
    public String readUnquotedString() {
        // Stops only at a space, unlike Brigadier's narrower unquoted character set.
        int start = cursor;
        while (cursor < string.length() && string.charAt(cursor) != ' ') cursor++;
        return string.substring(start, cursor);
    }
}
