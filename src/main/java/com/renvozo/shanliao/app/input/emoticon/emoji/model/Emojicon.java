/*
 * Emoji keyboard item built either with an explicit icon and char, or from a code point or a
 * single char; every construction path sets the item type to TYPE_EMOJI.
 */
package com.renvozo.shanliao.app.input.emoticon.emoji.model;

import com.renvozo.shanliao.app.emoticon.widget.model.EmotionItem;

/**
 * One emoji of the emoji keyboard: the emoji text, the char it is typed as and an icon. An icon
 * of -1 marks the delete key.
 */
public class Emojicon extends EmotionItem {
    private final int icon;
    private final char value;
    private final String emoji;

    public Emojicon(int icon, char value, String emoji) {
        this.icon = icon;
        this.value = value;
        this.emoji = emoji;
        setType(TYPE_EMOJI);
    }

    private Emojicon(String emoji) {
        // For a code point above 0xFFFF the string holds two chars, so value keeps only the first
        // one (the high surrogate), while getCode still returns the whole code point. icon is
        // always 0 here.
        this(0, emoji.charAt(0), emoji);
    }

    public static Emojicon fromCodePoint(int codePoint) {
        return new Emojicon(new String(Character.toChars(codePoint)));
    }

    public static Emojicon fromChar(char ch) {
        return new Emojicon(Character.toString(ch));
    }

    public int getIcon() {
        return icon;
    }

    public char getValue() {
        return value;
    }

    public String getEmoji() {
        return emoji;
    }

    /** The emoji's first code point, which names its picture. */
    public int getCode() {
        return emoji.codePointAt(0);
    }
}
