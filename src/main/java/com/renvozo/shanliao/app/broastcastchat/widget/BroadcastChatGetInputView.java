/*
 * A view with no drawing of its own that acts as a text editor target, so a soft keyboard can
 * attach to it once it has focus. It passes each piece of committed text to an
 * OnInputCommitListener, and the text is not stored in the view.
 */
package com.renvozo.shanliao.app.broastcastchat.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import unnamed.Logger3;

public class BroadcastChatGetInputView extends View {

    private final static String logTag = BroadcastChatGetInputView.class.getSimpleName();

    private OnInputCommitListener commitListener;

    public BroadcastChatGetInputView(Context context) {
        super(context);

        setupFocus();
    }

    /**
     * Being focusable in touch mode lets it hold focus after a touch and keep the keyboard's input
     * connection.
     */
    private void setupFocus() {
        setFocusable(true);
        setFocusableInTouchMode(true);

        requestFocus();
    }

    public BroadcastChatGetInputView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupFocus();
    }

    public void setOnInputCommitListener(OnInputCommitListener listener) {
        commitListener = listener;
    }

    public BroadcastChatGetInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setupFocus();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BroadcastChatGetInputView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        setupFocus();
    }


    /**
     * outAttrs is left unchanged, so the keyboard gets default editor settings.
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return new CommitInputConnection(this, false);
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    class CommitInputConnection extends BaseInputConnection {

        public CommitInputConnection(View targetView, boolean fullEditor) {
            super(targetView, fullEditor);
        }

        /**
         * Only committed text arrives here, since composing text is left to the base class. True
         * is returned even when no listener is set.
         */
        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            Logger3.debug(logTag, "oncommit " + text.toString());

            if(commitListener != null) {
                commitListener.onCommit(text.toString());
            }
            return true;
        }
    }

    public interface OnInputCommitListener {
        public void onCommit(String commitValue);
    }
}
