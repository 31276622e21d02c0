/*
 * Relative layout that watches the touches passing to its children to tell taps, double taps and
 * long presses apart; it consumes no event itself. Each DOWN posts longPressTask for 1000 ms
 * later. Each UP counts a click and, on the first still tap while longPressed is false, posts
 * singleClickTask for 300 ms later, then cancels the long-press task. A second UP cancels the
 * pending single-click task. Both tasks run on a Handler bound to the constructing thread's Looper
 * and reach private state through the static accessors.
 */
package com.renvozo.shanliao.app.mycircles.details.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import unnamed.LayoutResetTask;
import unnamed.LayoutUnlockTask;

public class IntercepClickRelativeLayout extends RelativeLayout {

    /**
     * This class never calls the listener itself; it is only handed out through
     * getClickDownListener.
     */
    public static interface OnClickDownListener {

        void onClickDown();
    }
    private boolean longPressed = false;
    private boolean pending = false;
    /**
     * Cleared by any action other than DOWN or UP, such as a move or cancel, so a drag does not
     * schedule the single-click task.
     */
    private boolean clickable = true;
    /**
     * Number of UPs in the current tap sequence, also writable through setClickCount.
     */
    private int clickCount = 0;
    private Handler handler;
    private Runnable longPressTask = new LayoutUnlockTask(this);
    private Runnable singleClickTask = new LayoutResetTask(this);

    private OnClickDownListener clickDownListener;

    public void setOnClickDownListener(OnClickDownListener listener) {
        clickDownListener = listener;
    }

    public IntercepClickRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHandler();
    }

    public IntercepClickRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHandler();
    }

    public IntercepClickRelativeLayout(Context context) {
        super(context);
        initHandler();
    }

    private void initHandler() {
        // The Handler() constructor binds to the current thread's Looper, so the view must be
        // built on a thread that has one, such as the UI thread.
        handler = new Handler();
    }

    // Accessor used by the delayed touch tasks.
    public static boolean setLongPressed(final IntercepClickRelativeLayout intercepClickRelativeLayout,
                                  final boolean longPressed) {
        intercepClickRelativeLayout.longPressed = longPressed;
        return intercepClickRelativeLayout.longPressed;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // A new press starts fresh: no long press and still a candidate click.
            longPressed = false;
            clickable = true;
            handler.postDelayed(longPressTask, 1000);
            // After a double tap the count restarts at the next DOWN, so a third tap begins a new
            // sequence.
            if (clickCount >= 2) {
                clickCount = 0;
            }

        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            clickCount++;
            if (!longPressed) {
                if (clickable) {
                    if (clickCount < 2) {
                        // Only the first UP of a sequence schedules the check. For example, if a
                        // second UP arrives within 300 ms, clickCount becomes 2 and the removal
                        // below cancels the task.
                        handler.postDelayed(singleClickTask, 300);
                    }
                }
            }
            if (clickCount >= 2) {
                handler.removeCallbacks(singleClickTask);
            }
            // Cancelled on every UP, so a finger lifted within 1000 ms of its DOWN never runs the
            // long-press task.
            handler.removeCallbacks(longPressTask);
            longPressed = false;
            return super.dispatchTouchEvent(ev);
        } else {
            clickable = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    // Accessor used by the delayed touch tasks.
    public static int setClickCount(final IntercepClickRelativeLayout intercepClickRelativeLayout,
                             final int clickCount) {
        intercepClickRelativeLayout.clickCount = clickCount;
        return intercepClickRelativeLayout.clickCount;
    }

    // Accessor used by the delayed touch tasks.
    public static OnClickDownListener getClickDownListener(final IntercepClickRelativeLayout intercepClickRelativeLayout) {
        return intercepClickRelativeLayout.clickDownListener;
    }

}
