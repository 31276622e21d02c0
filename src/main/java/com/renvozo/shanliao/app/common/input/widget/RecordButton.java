/*
 * A Button that tracks a press-and-hold gesture and reports it to a RecordTouchListener, using
 * state 1 for idle, 2 for held and 3 for dragged out to cancel. A press posts a runnable that
 * records the hold start after 100 ms and calls onIdle. Release chooses finish, too short or
 * cancelled from the state at that moment, then returns to state 1. Touches within 500 ms of the
 * last release are ignored.
 */
package com.renvozo.shanliao.app.common.input.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.renvozo.shanliao.R;

public class RecordButton extends Button {
    private final static String TAG = RecordButton.class.getSimpleName();

    private boolean pressed;

    private int state = 1;
    /**
     * In pixels: a finger dragged more than this far above the top edge counts as outside.
     */
    private int cancelThreshold  = 80;

    private RecordTouchListener listener;

    /**
     * pressTime stays 0 until the long-press runnable runs, which dispatchState treats as too
     * short.
     */
    private long pressTime, checkTime, lastReleaseTime;

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchListener(RecordTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }

        // Returning false for a down event means this view receives no further events from that
        // gesture.
        if (System.currentTimeMillis() - lastReleaseTime < 500) {
            return false;
        }

        final int action = event.getAction();
        final int x = (int) event.getX();
        final int y = (int) event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                pressed = true;
                pressTime = 0;
                // The hold clock starts only when the runnable fires 100 ms later, not at
                // touch-down.
                postDelayed(longPressRunnable, 100);
                setState(2);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (isOutside(x, y)) {
                    setState(3);
                } else {
                    setState(2);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                handleRelease();
                break;
            }
            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * The release time is recorded first for the debounce check. The runnable is removed so a
     * quick tap never stamps pressTime. The state is dispatched before the reset because
     * dispatchState reads it.
     */
    private void handleRelease() {
        lastReleaseTime = System.currentTimeMillis();
        removeCallbacks(longPressRunnable);
        pressed = false;
        dispatchState();
        resetState();
    }

    public void resetState() {
        state = 1;
        setState(state);
    }

    // outside means beside the button or dragged more than the threshold above it
    private boolean isOutside(int x, int y) {
        // With a width of 200, x = -5 or x = 201 is outside, and y = -81 is outside while y = -80
        // is not; dragging below the button never counts as outside.
        return x < 0 || x > getWidth() || y < 0 - cancelThreshold;
    }


    private void dispatchState() {
        switch (state) {
            case 1:
                break;
            case 2: {
                // finished only when held for at least one second
                checkTime = System.currentTimeMillis();
                // For example, if the runnable fires at 1100 ms and release comes at 2000 ms, the
                // gap is 900 ms, so onTooShort fires; a finish needs about 1100 ms of total press.
                if (1000 <= checkTime - pressTime && 0 != pressTime) {
                    pressTime = 0;
                    if (listener != null) {
                        listener.onFinish();
                    }
                } else {
                    if (listener != null) {
                        listener.onTooShort();
                    }
                }
                break;
            }
            case 3: {
                if (listener != null) {
                    listener.onCancelled();
                    break;
                }
            }
            default:
                break;
        }
    }

    /**
     * The state is acted on even when it is unchanged, so each move inside the bounds calls
     * onStart again and each move outside calls onCancelPreview again; state 2 leaves the text
     * untouched.
     */
    private void setState(int state) {
        if (this.state != state) {
            this.state = state;
        }

        switch (this.state) {
            case 1: {
                setText(R.string.btn_normal);
                break;
            }
            case 2: {
                if (listener != null) {
                    listener.onStart();
                }
                break;
            }
            case 3: {
                setText(R.string.btn_normal);
                if (listener != null) {
                    listener.onCancelPreview();
                }
                break;
            }
            default:
                break;
        }
    }

    private Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            // Records the hold start only if the finger is still down.
            if (pressed) {
                pressTime = System.currentTimeMillis();
                if (listener != null) {
                    listener.onIdle();
                }
            }
        }
    };

    public interface RecordTouchListener {
        void onStart();

        void onTooShort();

        void onFinish();

        void onCancelPreview();

        void onCancelled();

        void onIdle();
    }
}
