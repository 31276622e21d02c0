/*
 * Press-and-hold record button that turns touch gestures into record callbacks. Pressing starts
 * recording, and dragging more than 80 px above the button enters a cancel state. Release then
 * reports finish, continue or cancel, based on the state and on the hold time since pressTime.
 * Pressing and a finished dispatch reset pressTime to 0, and otherwise it changes only through
 * setPressTime. A long-press task is posted 100 ms after press and removed on release. Touches
 * within 500 ms of the last release are refused.
 */
package com.renvozo.shanliao.app.input.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import unnamed.BubbleRecordRunnable;

public class BubbleChatRecordButton extends Button {
    private static final String TAG = BubbleChatRecordButton.class.getSimpleName();
    private Runnable longPressRunnable = new BubbleRecordRunnable(this);
    /**
     * 1 is the idle state. Only RECORDING and CANCEL have named constants and callbacks.
     */
    private int state = 1;
    private static final int RECORDING = 2;
    private static final int CANCEL = 3;
    private RecordStateListener listener;
    private int slideThreshold = 80;
    private long pressTime;
    private long checkTime;
    private long releaseTime;
    private boolean recording;


    public BubbleChatRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchListener(RecordStateListener listener) {
        this.listener = listener;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        long current = System.currentTimeMillis();
        //release time lapse must lager than 500ms
        if (current - releaseTime < 500) {
            // Returning false leaves the ACTION_DOWN unconsumed, so the rest of that gesture is
            // not delivered to this view.
            return false;
        }
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                recording = true;
                pressTime = 0;
                postDelayed(longPressRunnable, 100);
                setState(RECORDING);
                break;
            case MotionEvent.ACTION_MOVE:
                // setState runs on every move event, so onRecordStart or onCancelEnter fires on
                // each move, not only when the state changes.
                if (isSlideOutOfBounds(x, y)) {
                    setState(CANCEL);
                } else {
                    setState(RECORDING);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onTouchRelease();
                break;
        }
        return super.onTouchEvent(event);
    }

    private void onTouchRelease() {
        // releaseTime feeds the 500 ms guard. dispatchState must run before reset, because reset
        // returns the state to 1, where dispatchState matches no case.
        releaseTime = System.currentTimeMillis();
        removeCallbacks(longPressRunnable);
        recording = false;
        dispatchState();
        reset();
    }

    public void reset() {
        // Going through setState with state 1 fires no callback, since neither case matches.
        state = 1;
        setState(state);
    }

    /**
     * y is relative to the view's top, so with the threshold of 80 a touch at y = -100 is out of
     * bounds and y = -50 is not. x is ignored.
     */
    private boolean isSlideOutOfBounds(int x, int y) {
        return y < -slideThreshold;
    }

    private void dispatchState() {
        switch (state) {
            case RECORDING:
                checkTime = System.currentTimeMillis();
                // A pressTime of 0 counts as too short, whatever the elapsed time. Example:
                // pressTime 5000 and a release at 6200 give 1200 ≥ 1000, so onFinish fires. A
                // release at 5600 gives onRecordContinue instead.
                if (1000 <= checkTime - pressTime && 0 != pressTime) {
                    pressTime = 0;
                    if (listener != null) {
                        listener.onFinish();
                    }
                } else {
                    if (listener != null) {
                        listener.onRecordContinue();
                    }
                }
                break;
            case CANCEL:
                if (listener != null) {
                    listener.onCancelExit();
                }
                break;
        }
    }

    private void setState(int state) {
        if (this.state != state) {
            this.state = state;
        }

        switch (this.state) {
            case RECORDING:
                if (listener != null) {
                    listener.onRecordStart();
                }
                break;
            case CANCEL:
                if (listener != null) {
                    listener.onCancelEnter();
                }
                break;
        }
    }

    public interface RecordStateListener {
        public void onRecordStart();

        public void onRecordContinue();

        public void onCancelEnter();

        public void onCancelExit();

        public void onFinish();

        public void onReset();
    }

    // Field access for this class's listener and task helpers.
    public static RecordStateListener getListener(BubbleChatRecordButton owner) {
        return owner.listener;
    }

    /**
     * dispatchState needs a non-zero value here before it can report onFinish.
     */
    public static void setPressTime(BubbleChatRecordButton owner, long value) {
        owner.pressTime = value;
    }

    public static boolean isRecording(BubbleChatRecordButton owner) {
        return owner.recording;
    }
}
