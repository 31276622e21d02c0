/*
 * Press-and-hold button for recording. Touch events move an integer state between 1 after release,
 * 2 while held inside and 3 while dragged out, and each step is reported to a TouchListener. A
 * press posts RecordButtonTimeoutTask 100 ms later. A release decides between finished, too short
 * and cancelled before returning to state 1.
 */
package com.renvozo.shanliao.app.input.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.renvozo.shanliao.R;

import unnamed.RecordButtonTimeoutTask;

public class RecordButton extends Button {
    private static final String logTag = RecordButton.class.getSimpleName();
    private boolean pressed;//记录是否还在按下
    private TouchListener touchListener;
    /**
     * Time of the last release; touches within 500 ms of it are refused.
     */
    private long lastTouchTime;
    private int state = 1;
    /**
     * Set to 0 on each press and read on release; within this class only setRecordStartTime gives
     * it another value.
     */
    private long recordStartTime;
    private long currentTime;
    private Runnable longPressRunnable = new RecordButtonTimeoutTask(this);

    public interface TouchListener {

        void onStartRecord();

        void onFinish();

        void onCancel();

        void onReset();

        void onReleaseCancel();

        void onTooShort();
    }

    private int cancelDistance = 80;//向上移出按钮超过该距离即取消

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchListener(TouchListener listener) {
        touchListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }

        // For 500 ms after a release every event, including the next ACTION_DOWN, returns false
        // and is not handled.
        if (System.currentTimeMillis() - lastTouchTime < 500) {
            return false;
        }

        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                recordStartTime = 0;
                // The timeout task runs 100 ms after the press unless onRelease removes it first.
                postDelayed(longPressRunnable, 100);
                setState(2);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onRelease();
                break;
            case MotionEvent.ACTION_MOVE:
                // setState runs its switch even when the state is unchanged, so every move inside
                // the button calls onStartRecord again and every move outside calls onCancel
                // again.
                if (isOutside(x, y)) {
                    setState(3);
                } else {
                    setState(2);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * dispatchRelease must run before resetState because it reads the state left by the last touch
     * event.
     */
    private void onRelease() {
        lastTouchTime = System.currentTimeMillis();
        removeCallbacks(longPressRunnable);
        pressed = false;
        dispatchRelease();
        resetState();
    }

    public void resetState() {
        state = 1;
        setState(state);
    }

    private boolean isOutside(int x, int y) {
        // Only leaving sideways or moving more than cancelDistance above the top counts. With the
        // default 80, y = -50 stays inside and y = -90 is outside; dragging below the button never
        // cancels.
        return x < 0 || x > getWidth() || y < -cancelDistance;
    }

    /**
     * In state 2, at least 1000 ms since a non-zero recordStartTime means onFinish, and anything
     * else means onTooShort: a start of 10000 and a release at 10800 gives 800 ms, which is too
     * short. State 3 reports onReleaseCancel.
     */
    private void dispatchRelease() {
        switch (state) {
            case 2:
                currentTime = System.currentTimeMillis();
                if (1000L <= currentTime - recordStartTime
                        && 0 != recordStartTime) {
                    recordStartTime = 0;
                    if (touchListener != null) {
                        touchListener.onFinish();
                    }

                } else {
                    if (touchListener != null) {
                        touchListener.onTooShort();
                    }
                }
                break;
            case 3:
                if (touchListener != null) {
                    touchListener.onReleaseCancel();
                }
                break;
            default:
                break;

        }
    }

    /**
     * 切换内部状态并调用相应的callback
     *
     * @param state
     */
    private void setState(int state) {
        if (this.state != state) {
            this.state = state;
        }

        switch (this.state) {
            case 1:
                setText(R.string.chat_input_btn_normal);
                break;
            case 2:
                if (touchListener != null) {
                    touchListener.onStartRecord();
                }
                break;
            case 3:
                setText(R.string.chat_input_btn_normal);
                if (touchListener != null) {
                    touchListener.onCancel();
                }
                break;
        }
    }

    // Field access for this class's listener and task helpers.
    public static TouchListener getTouchListener(RecordButton owner) {
        return owner.touchListener;
    }

    public static void setRecordStartTime(RecordButton owner, long value) {
        owner.recordStartTime = value;
    }

    public static boolean isPressedDown(RecordButton owner) {
        return owner.pressed;
    }
}
