package com.selravik.effects.emoticon.emoji;

import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import unnamed.EmojiClipListener;

/**
 * An edit text for text with emoji. Emoji are drawn by the system font; the emoji size is kept for
 * callers that size emoji spans to the text.
 */
public class EmojiconEditText extends EditText {
    private int emojiconSize;
    private EmojiClipListener clipListener;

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
        clipListener = new EmojiClipListener(this);
        getClipboard(this).addPrimaryClipChangedListener(clipListener);
    }

    /** Stops watching the clipboard; call when the view is done with. */
    public void releaseClipListener() {
        if (clipListener != null) {
            getClipboard(this).removePrimaryClipChangedListener(clipListener);
            clipListener = null;
        }
    }

    public void release() {
        releaseClipListener();
    }

    public void clear() {
        releaseClipListener();
    }

    /** Empties the text. */
    public void reset() {
        setText("");
    }

    /**
     * Whether the character at index is half of a split character pair (a high surrogate with no
     * low surrogate after it), which copied text must not end with.
     */
    public static boolean isStrippableCharAt(String text, int index) {
        if (text == null || index < 0 || index >= text.length()) {
            return false;
        }
        return Character.isHighSurrogate(text.charAt(index))
                && (index + 1 >= text.length() || !Character.isLowSurrogate(text.charAt(index + 1)));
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
