/*
 * Emojicon subclass marking a grid slot as the delete button rather than an emoji.
 */
package com.renvozo.shanliao.app.input.emoticon.emoji.model;

/**
 * 占位的emojicon，实际上是删除按钮
 */
public class EmojiconDel extends Emojicon {

    public EmojiconDel(int icon, char value, String type) {
        super(icon, value, type);
    }

}
