/*
 * Checks that a started shy effect view stops running through either stop or finish, reading its
 * running field after each call.
 */
package com.selravik.effects.animate.widget;

import static org.junit.Assert.assertFalse;

import android.util.AttributeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShyViewTest {

    /** The input board stops a playing effect when another is picked, and a shared picture finishes it first. */
    @Test
    public void aPlayingEffectStopsAndFinishes() {
        ShyView view = new ShyView(RuntimeEnvironment.getApplication(), (AttributeSet) null);
        view.setEffectText("so shy");
        view.start();
        view.stop();
        // running is read directly, and it must be false after stop before the view is started
        // again.
        assertFalse(view.running);
        view.start();
        // A second start followed by finish shows that finish also ends the run.
        view.finish();
        assertFalse(view.running);
    }
}
