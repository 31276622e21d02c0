/*
 * Emoji edit text that keeps drags to itself by asking its parent not to intercept on every
 * dispatched event, so enclosing scrolling containers don't take over gestures inside the field.
 * It also reports cut, copy and paste chosen from the text context menu to an optional
 * CutCopyPasteListener, after the base class has handled the menu item. The base result is
 * returned unchanged.
 */
package com.renvozo.shanliao.app.mycircles.details.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.selravik.effects.emoticon.emoji.EmojiconEditText;

public class InterceptEmojiEditText extends EmojiconEditText {

    private CutCopyPasteListener listener;

    public void setOnCutCopyPasteListener(final CutCopyPasteListener listener) {
        this.listener = listener;
    }

    public InterceptEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public InterceptEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptEmojiEditText(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Repeated for each event of the gesture, not only DOWN, so the request stays in force
        // while the finger moves.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTextContextMenuItem(final int id) {
        // The base call runs first, so the listener is notified only after the standard cut, copy
        // or paste handling. Other menu ids pass through without a callback.
        boolean consumed = super.onTextContextMenuItem(id);
        switch (id) {
            case android.R.id.cut:
                onCut();
                break;
            case android.R.id.copy:
                onCopy();
                break;
            case android.R.id.paste:
                onPaste();
                break;
        }
        return consumed;
    }

    /**
     * Without a listener this does nothing.
     */
    public void onCut() {
        if (listener != null)
            listener.onCut();
    }

    public void onCopy() {
        if (listener != null)
            listener.onCopy();
    }

    public void onPaste() {
        if (listener != null)
            listener.onPaste();
    }


    public interface CutCopyPasteListener {

        void onCut();

        void onCopy();

        void onPaste();
    }
}
