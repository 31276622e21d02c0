/*
 * Press-and-hold button that drives voice recording through TouchListener callbacks. A touch down
 * marks the button pressed, enters the recording state at once and schedules a check 100 ms later
 * that stamps the start time and reports the long press. Moving the finger more than
 * cancelDistance pixels above the button's top edge switches to the cancel state, and moving back
 * switches back. Lifting or cancelling reports onFinish, onTooShort or onCancel from the current
 * state, then returns to idle. Touches that start within 500 ms of the previous release are
 * refused.
 */
package com.renvozo.shanliao.app.input.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 录音按钮
 *
 */
public class ChatInputRecordButton extends AppCompatButton {
    private static final String TAG = ChatInputRecordButton.class.getSimpleName();

    /**
     * 监听对象
     */
    private TouchListener touchListener;

    /**
     * 录音的初始状态，可录音
     */
    private int state = 1;  // default idle

    /**
     * 长按录音
     */
    private static final int CHECK_DELAY = 100;

    /**
     * 表示录音的起始时间
     */
    private long recordStartTime;

    /**
     * 表示录音的结束时间
     */
    private long endTime;

    /**
     * 表示是否按下
     */
    private boolean pressed;

    /**
     * 松开录音时间，必须设置500毫秒间隔
     */
    private long releaseTime;

    public ChatInputRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Long-clickable so the inherited touch handling treats a hold as a long press.
        setLongClickable(true);
    }

    /**
     * 长按语音输入框，开始录音
     */
    private Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            // The touch may have ended before the 100 ms delay passed; the start time is only
            // stamped while the finger is still down.
            if (pressed) {
                recordStartTime = System.currentTimeMillis();
                if (touchListener != null) {
                    touchListener.onLongPress();
                }
            }
        }
    };

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * 取消录音的Y轴偏移量
     */
    private int cancelDistance = 80;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled button gets only default handling, with no recording callbacks.
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        } else if (System.currentTimeMillis() - releaseTime < 500) {
            return false;
        }

        int action = event.getAction();
        int x = (int) event.getX();
        // y is relative to the button's top, so it is negative once the finger is above the
        // button.
        int y = (int) event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                postDelayed(longPressRunnable, CHECK_DELAY);
                // onStartRecord fires on the touch down itself, before the delayed long-press
                // check runs.
                setState(STATE_RECORDING);

                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handleRelease();

                break;

            case MotionEvent.ACTION_MOVE:
                // Every move calls setState, so onCancelRecord or onStartRecord fires again on
                // each move event, not only when the state flips.
                if (isCancelGesture(x, y)) {
                    setState(STATE_CANCEL);
                } else {
                    setState(STATE_RECORDING);
                }
                break;

            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * The order matters. Stamp the release for the 500 ms lockout, drop the pending check so
     * onLongPress cannot fire after release, then dispatch while state still holds the gesture's
     * outcome. Only then clear the start time and reset to idle.
     */
    private void handleRelease() {
        releaseTime = System.currentTimeMillis();

        removeCallbacks(longPressRunnable);

        pressed = false;
        dispatchReleaseResult();
        recordStartTime = 0;
        reset();
    }

    private static final int STATE_IDLE = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_CANCEL = 3;

    /**
     * Setting idle through setState fires no callback, since idle has no case there.
     */
    public void reset() {
        state = STATE_IDLE;
        setState(state);
    }

    private boolean isCancelGesture(int x, int y) {
        // With cancelDistance 80, y = -100 cancels and y = -50 keeps recording; horizontal
        // position is ignored.
        return y < -cancelDistance;
    }

    private void dispatchReleaseResult() {
        switch (state) {
            case STATE_RECORDING:
                endTime = System.currentTimeMillis();

                // Needs the delayed check to have run, so recordStartTime is nonzero, and at least
                // 1000 ms since then. Example: a release 50 ms after down removes the pending
                // check, so the start stays 0 and onTooShort fires. A release 900 ms after down
                // gives 800 ms, which also fires onTooShort.
                if (1000 <= (endTime - recordStartTime) && 0 != recordStartTime) {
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

            case STATE_CANCEL:
                if (touchListener != null) {
                    touchListener.onCancel();
                }

                break;

            default:
                break;
        }
    }

    /**
     * 设置录音的状态
     * @param state
     */
    private void setState(int state) {
        if (this.state != state) {
            this.state = state;
        }

        // The switch reads the field after the update, so a callback fires on every call,
        // including repeats of the same state.
        switch (this.state) {
            case STATE_RECORDING:
                if (touchListener != null) {
                    touchListener.onStartRecord();
                }

                break;

            case STATE_CANCEL:
                if (touchListener != null) {
                    touchListener.onCancelRecord();
                }

                break;

            default:
                break;
        }
    }

    /**
     * Callbacks run on the thread that delivers touch events, with onLongPress coming from the
     * posted runnable.
     */
    public interface TouchListener {
        void onLongPress();

        void onCancelRecord();

        void onCancel();

        void onStartRecord();

        void onTooShort();

        void onFinish();

    }

}
