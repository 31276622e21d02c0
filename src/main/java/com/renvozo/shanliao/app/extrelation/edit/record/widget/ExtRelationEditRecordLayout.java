/*
 * Layout that acts as a press-and-hold record button. A press schedules onRecordStart after 100
 * ms. A release or cancel removes the pending start and always reports onRecordEnd. For 500 ms
 * after a release, new touches are ignored. When disabled, touches get the default LinearLayout
 * handling and no record callbacks fire.
 */
package com.renvozo.shanliao.app.extrelation.edit.record.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class ExtRelationEditRecordLayout extends LinearLayout {
    private OnRecordButtonClickListener recordListener;
    private boolean pressed;
    /**
     * Checking pressed keeps a start from firing if the finger has already lifted by the time the
     * runnable runs.
     */
    private Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            if (pressed && recordListener != null) recordListener.onRecordStart();
        }
    };
    /**
     * Time of the last release or cancel. It starts at 0, so the first touch is never ignored.
     */
    private long lastClickTime;

    public ExtRelationEditRecordLayout(Context context) {
        super(context);
    }

    public ExtRelationEditRecordLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtRelationEditRecordLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        if (!isEnabled()) handled = super.onTouchEvent(event);
        else {
            long currentTime = System.currentTimeMillis();
            // 松开后500ms内忽略触摸
            if (currentTime - lastClickTime < 500) return handled;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    handled = true;
                    pressed = true;
                    // The start is delayed by 100 ms, so a tap released sooner never calls
                    // onRecordStart.
                    postDelayed(longPressRunnable, 100);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    lastClickTime = currentTime;
                    // onRecordEnd runs even when onRecordStart never fired, such as on a tap
                    // shorter than 100 ms. The listener must cope with an end that has no start.
                    if (recordListener != null) recordListener.onRecordEnd();
                    pressed = false;
                    removeCallbacks(longPressRunnable);
                // UP and CANCEL have no break and fall through here. The result returned is
                // therefore always super.onTouchEvent's for every event except ACTION_DOWN.
                default:
                    handled = super.onTouchEvent(event);
                    break;
            }
        }
        return handled;
    }

    public void setOnRecordButtonClickListener(OnRecordButtonClickListener recordListener) {
        this.recordListener = recordListener;
    }

    public interface OnRecordButtonClickListener {
        void onRecordStart();

        void onRecordEnd();
    }
}
