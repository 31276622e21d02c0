/*
 * Checks the knock-wall effect view: its duration follows the length of the effect text, and the
 * animator listener is called when a started effect ends. The end is reached by idling the main
 * looper.
 */
package com.selravik.effects.animate.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.AttributeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KnockWallViewTest {

    @Test
    public void textLengthSetsDurationAndListenerHearsTheEnd() {
        KnockWallView view = new KnockWallView(RuntimeEnvironment.getApplication(), (AttributeSet) null);
        view.setEffectText("hello wall");
        // Ten characters give 3000 ms and twenty-one give 7000 ms, so the text length decides the
        // duration.
        assertEquals(3000, view.getDuration());
        view.setEffectText("a knock on the wall!!");
        assertEquals(7000, view.getDuration());

        final boolean[] ended = {false};
        view.setAnimatorListener(() -> ended[0] = true);
        view.start();
        assertFalse(ended[0]);
        // The listener is silent right after start, and it is heard once the main looper has run
        // one second of simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ended[0]);
    }
}
