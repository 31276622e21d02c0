/*
 * Watches presses in onInterceptTouchEvent, which sees them before the children do, and posts the
 * long-click task after the system long-press timeout; a release or cancel removes it.
 * Interception itself is left to the FrameLayout default, so children still receive the touches.
 */
package com.renvozo.shanliao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import unnamed.LongClickTask;

/**
 * FrameLayout that queues a LongClickTask when a press starts and drops it when the press ends
 * before the long-press timeout.
 */
public class LongClickFrameLayout extends FrameLayout {
    private final Runnable longClickTask = new LongClickTask(this);

    public LongClickFrameLayout(Context context) {
        super(context);
    }

    public LongClickFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Moving the finger does not cancel the task; only a release or cancel does.
                postDelayed(longClickTask, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longClickTask);
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Dispatch runs first so its result shows whether anything took the press.
        boolean handled = super.dispatchTouchEvent(ev);
        if (!handled && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Nothing took the press, so its end will never reach this layout.
            removeCallbacks(longClickTask);
        }
        return handled;
    }
}
