/*
 * A mutable record for one character position: an emoji flag, an index, a skip count, an icon int
 * and a char buffer. initChars sizes the buffer from skip, so setSkip must come before initChars,
 * and initChars before any setChar.
 */
package com.renvozo.effects.emoticon.model;

public class WTCharater {
    private boolean isEmoji = false;
    private int index = 0;
    private int skip = 0;
    private char[] chars;

    private int icon;

    public boolean isEmoji() {
        return isEmoji;
    }

    public void setIsEmoji(boolean emoji) {
        isEmoji = emoji;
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

    public void setChar(int i, char character) {
        // Throws NullPointerException until initChars has run.
        this.chars[i] = character;
    }

    public void initChars(){
        // With skip 0 the buffer has one slot; with skip 3 it has three, and setChar(3, c) would
        // throw ArrayIndexOutOfBoundsException.
        chars = new char[skip==0 ? 1 : skip];
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
