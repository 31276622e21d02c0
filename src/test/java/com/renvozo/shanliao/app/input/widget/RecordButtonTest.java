/*
 * Drives the record button with hand-made touch events and checks the order of its listener
 * callbacks, which setUp records as strings in calls. Tests feed ACTION_DOWN, optional moves and
 * ACTION_UP straight into onTouchEvent. Where the button's timing matters, they advance the main
 * looper or the wall clock between events.
 */
package com.renvozo.shanliao.app.input.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The hold-to-talk button: holding starts a recording, a short press is too short, dragging out cancels. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecordButtonTest {

    private final List<String> calls = new ArrayList<>();
    private RecordButton button;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        button = new RecordButton(activity, null);
        activity.setContentView(button);
        button.setTouchListener(new RecordButton.TouchListener() {
            @Override public void onStartRecord() { calls.add("start"); }
            @Override public void onFinish() { calls.add("finish"); }
            @Override public void onCancel() { calls.add("cancel"); }
            @Override public void onReset() { calls.add("reset"); }
            @Override public void onReleaseCancel() { calls.add("releaseCancel"); }
            @Override public void onTooShort() { calls.add("tooShort"); }
        });
    }

    /**
     * Down time, event time and meta state are all 0, and the event goes to onTouchEvent directly,
     * skipping the view's dispatch.
     */
    private void touch(int action, float x, float y) {
        button.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void holdStartsRecordingAndQuickReleaseIsTooShort() {
        touch(MotionEvent.ACTION_DOWN, 0, 0);
        // Runs the main looper's queued work that falls due within 150 ms of its clock; after such
        // a hold the expected list has reset between start and tooShort.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        touch(MotionEvent.ACTION_UP, 0, 0);
        assertEquals(Arrays.asList("start", "reset", "tooShort"), calls);
    }

    @Test
    public void aQuickTapAfterATooShortHoldIsTooShortToo() throws InterruptedException {
        touch(MotionEvent.ACTION_DOWN, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        touch(MotionEvent.ACTION_UP, 0, 0);
        // The button reads the wall clock: past its 500 ms guard and a second after the first hold.
        Thread.sleep(1100);
        // Only the second tap's callbacks are checked; with no looper time between its down and
        // up, no reset appears among them.
        calls.clear();
        touch(MotionEvent.ACTION_DOWN, 0, 0);
        touch(MotionEvent.ACTION_UP, 0, 0);
        assertEquals(Arrays.asList("start", "tooShort"), calls);
    }

    @Test
    public void draggingOutCancelsOnRelease() {
        touch(MotionEvent.ACTION_DOWN, 0, 0);
        // x = -10 lies left of the button's left edge, so this move leaves the button and yields
        // cancel before the release.
        touch(MotionEvent.ACTION_MOVE, -10, 0);
        touch(MotionEvent.ACTION_UP, -10, 0);
        assertEquals(Arrays.asList("start", "cancel", "releaseCancel"), calls);
    }
}
