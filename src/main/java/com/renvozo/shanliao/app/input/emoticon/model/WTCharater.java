/*
 * Mutable record for one character position: whether it is an emoji, its index, an icon int, and a
 * skip count that sizes the char buffer.
 */
package com.renvozo.shanliao.app.input.emoticon.model;

public class WTCharater {
    private boolean isEmoji = false;
    private char[] chars;
    private int index = 0;
    private int skip = 0;
    private int icon;

    public boolean isEmoji() {
        return isEmoji;
    }

    public void setIsEmoji(boolean isEmoji) {
        this.isEmoji = isEmoji;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getSkip() {
        return skip;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }

    public char[] getChar() {
        return chars;
    }

    public void setChar(int index, char c) {
        chars[index] = c;
    }

    public void initChars() {
        // Sizes the buffer from skip with at least one slot: skip 2 gives two chars and skip 0
        // gives one. Call this after setSkip and before setChar, which indexes into this array.
        chars = new char[skip == 0 ? 1 : skip];
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
