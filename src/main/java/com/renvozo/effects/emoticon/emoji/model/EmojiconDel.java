/*
 * Marks an emoji entry as a delete key by subclassing Emojicon; it adds no state or behavior of
 * its own.
 */
package com.renvozo.effects.emoticon.emoji.model;

import com.renvozo.shanliao.app.input.emoticon.emoji.model.Emojicon;

public class EmojiconDel extends Emojicon {

    public EmojiconDel(int drawableId, char input, String name) {
        super(drawableId, input, name);
    }
}
