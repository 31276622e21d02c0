/*
 * Posts a task that reschedules itself every four seconds while count is above one, and each run
 * moves to the next adapter page with smooth scrolling. A reset removes the pending task before
 * posting, so repeated calls do not queue extra runs.
 */
package com.renvozo.shanliao.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A banner pager that moves to the next page on its own while it holds more than one item.
 */
public class AutoSwipeViewPager extends ViewPager {

    private static final long SWIPE_INTERVAL_MS = 4000L;

    private int count;

    private final Runnable swipeTask = new Runnable() {
        @Override
        public void run() {
            // Stops at the last page without wrapping round, but still schedules the next run.
            if (count > 1 && getAdapter() != null && getCurrentItem() + 1 < getAdapter().getCount()) {
                setCurrentItem(getCurrentItem() + 1, true);
            }
            scheduleNext();
        }
    };

    public AutoSwipeViewPager(Context context) {
        super(context);
    }

    public AutoSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the number of real items and starts swiping when there is more than one. */
    public void setCount(int count) {
        this.count = count;
        setResetAutoSwipe();
    }

    /** Restarts the wait before the next automatic swipe. */
    public void setResetAutoSwipe() {
        removeCallbacks(swipeTask);
        scheduleNext();
    }

    public void stopAutoSwipe() {
        // Setting count to zero also stops a task that is already running from scheduling itself
        // again.
        count = 0;
        removeCallbacks(swipeTask);
    }

    private void scheduleNext() {
        if (count > 1) {
            postDelayed(swipeTask, SWIPE_INTERVAL_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the task here stops the handler from running it for a view that has left its
        // window.
        removeCallbacks(swipeTask);
        super.onDetachedFromWindow();
    }
}
