package com.selravik.effects.emoticon.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view for text with emoji. Emoji are drawn by the system font; the emoji size is kept for
 * the views that lay emoji out at a size of their own.
 */
public class EmojiconTextView extends TextView {
    private int emojiconSize;

    public EmojiconTextView(Context context) {
        super(context);
        init();
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmojiconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        emojiconSize = (int) getTextSize();
    }

    public void setEmojiconSize(int pixels) {
        emojiconSize = pixels;
    }

    public int getEmojiconSize() {
        return emojiconSize;
    }
}
