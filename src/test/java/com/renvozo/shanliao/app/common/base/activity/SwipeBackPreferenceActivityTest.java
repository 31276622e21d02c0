/*
 * Checks SwipeBackPreferenceActivity's edge swipe. A minimal subclass is shown, its
 * SwipeBackLayout is taken as the decor view's first child, and drag feeds that layout a gesture
 * starting at the left edge. A drag to a tenth of the width must leave the screen open, and a drag
 * to seven tenths must finish it.
 */
package com.renvozo.shanliao.app.common.base.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.renvozo.shanliao.widget.SwipeBackLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwipeBackPreferenceActivityTest {

    public static class Screen extends SwipeBackPreferenceActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            ListView list = new ListView(this);
            // Preference activities look up their content's ListView by android.R.id.list, so the
            // list carries that id.
            list.setId(android.R.id.list);
            setContentView(list);
        }
    }

    private static void drag(ViewGroup layout, float toX) {
        long down = SystemClock.uptimeMillis();
        // x = 1 starts the touch at the left edge.
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 100, 0));
        for (int step = 1; step <= 10; step++) {
            // Ten moves 10 ms apart, spaced evenly: for a toX of 200, step 5 lands at 1 + 199 * 5
            // / 10 = 100.5.
            layout.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE,
                    1 + (toX - 1) * step / 10, 100, 0));
        }
        // Held still before lifting, so the release carries no fling.
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_MOVE, toX, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down + 1010, MotionEvent.ACTION_UP, toX, 100, 0));
        // 100 frames of 16 ms, each followed by computeScroll, so the settle animation after
        // release runs to its end before the test checks the result.
        for (int frame = 0; frame < 100; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            layout.computeScroll();
        }
    }

    @Test
    public void swipingFromTheLeftEdgeClosesTheScreenAndAShortSwipeDoesNot() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup decor = (ViewGroup) screen.getWindow().getDecorView();
        // The cast holds because the swipe layout is the decor view's first child, wrapping the
        // content.
        SwipeBackLayout layout = (SwipeBackLayout) decor.getChildAt(0);
        int width = layout.getWidth();
        assertTrue(width > 0);

        drag(layout, width * 0.1f);
        assertFalse(screen.isFinishing());

        drag(layout, width * 0.7f);
        assertTrue(screen.isFinishing());
    }
}
