/*
 * Checks that two input-display widgets keep the effect view they already show when the same
 * effect and text, which were looping, are shown once: the child at index 0 stays the same
 * BaseView and its running flag turns false. Each test first registers the Robolectric application
 * with AppForegroundTracker and then builds a display.
 */
package com.renvozo.shanliao.app.input.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.selravik.effects.animate.base.BaseView;
import com.selravik.effects.animate.model.Effect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.AppForegroundTracker;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InputDisplayTest {

    @Test
    public void theSameEffectShownOnceAfterLoopingPlaysOnce() {
        // The user's lucky colour, which the display reads, lives in the account's preferences.
        AppForegroundTracker.setApplication(RuntimeEnvironment.getApplication());
        InputDisplay display = new InputDisplay(RuntimeEnvironment.getApplication());
        // Both calls pass this same Effect object and the same text, so the second call meets the
        // view the first call created.
        Effect effect = new Effect(1003, "shy");

        display.showText(effect, "hello", true);
        BaseView view = (BaseView) display.getChildAt(0);
        assertTrue(view.running);
        display.showText(effect, "hello", false);

        assertSame(view, display.getChildAt(0));
        // Same view with running false means the looping animation was stopped in place rather
        // than replaced by a new view.
        assertFalse(view.running);
    }

    @Test
    public void theChatBoardsDisplayPlaysOnceAfterLoopingToo() {
        AppForegroundTracker.setApplication(RuntimeEnvironment.getApplication());
        com.renvozo.shanliao.app.chat.base.widget.InputDisplay display =
                new com.renvozo.shanliao.app.chat.base.widget.InputDisplay(RuntimeEnvironment.getApplication());
        Effect effect = new Effect(1003, "shy");

        display.displayLooping(effect, "hello");
        BaseView view = (BaseView) display.getChildAt(0);
        assertTrue(view.running);
        display.displayOnce(effect, "hello");

        assertSame(view, display.getChildAt(0));
        assertFalse(view.running);
    }
}
