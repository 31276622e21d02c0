package com.selravik.effects.emoticon.emoji;

import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

/**
 * An edit text for text with emoji. Emoji are drawn by the system font; the emoji size is kept for
 * callers that size emoji spans to the text.
 */
public class EmojiconEditText extends EditText {
    private int emojiconSize;

    public EmojiconEditText(Context context) {
        super(context);
        init();
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmojiconEditText(Context context, AttributeSet attrs, int defStyle) {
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

    /** The clipboard that copy and paste in this view go through. */
    public static ClipboardManager getClipboard(View view) {
        return (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }
}
