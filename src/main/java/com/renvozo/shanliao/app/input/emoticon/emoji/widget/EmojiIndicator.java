/*
 * Emoji-panel variant of CommonIndicator that adds no behaviour of its own: each of its three
 * constructors passes its arguments unchanged to the matching superclass constructor.
 */
package com.renvozo.shanliao.app.input.emoticon.emoji.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.renvozo.shanliao.app.input.widget.CommonIndicator;

public class EmojiIndicator extends CommonIndicator {
    public EmojiIndicator(Context context) {
        super(context);
    }

    public EmojiIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
