/*
 * Drives the anonymous chat screen's quick match by hand instead of over a network. It plants a
 * match result and a match manager into the activity, runs the matching UI step, then feeds a
 * success response to the match callback. The test subscribes itself on the default EventBus to
 * capture the AnonymityEvent the callback posts. It then advances the paused main looper two
 * seconds to see the panel reset.
 */
package com.renvozo.shanliao.app.anonymity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.shanliao.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AnonymityEvent;
import unnamed.AppForegroundTracker;
import unnamed.LoginManager2;
import unnamed.MatchCallback;
import unnamed.MatchHistory;
import unnamed.MatchManager;
import unnamed.MatchUser;
import unnamed.MatchingUiRunnable;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnonymityActivityTest {

    /**
     * Filled by onEvent; the test registers only after the activity is built, so nothing posted
     * during setup is captured.
     */
    private final List<AnonymityEvent> events = new ArrayList<AnonymityEvent>();

    @Subscribe
    public void onEvent(AnonymityEvent event) {
        events.add(event);
    }

    @Test
    public void aQuickMatchPostsItsUserAndTheQuickEntryReturnsAfterTheShortestShowing() {
        Application app = RuntimeEnvironment.getApplication();
        // Base application, foreground tracker and login manager are set by hand because the test
        // runs with a plain Application and not the app's own class.
        BaseApplication.setApplication(app);
        AppForegroundTracker.setApplication(app);
        LoginManager2.getInstance().start(app);
        AnonymityActivity activity = Robolectric.buildActivity(AnonymityActivity.class).setup().get();
        EventBus.getDefault().register(this);
        View quickMatch = activity.findViewById(R.id.anonymity_quick_match_btn);
        View matching = activity.findViewById(R.id.anonymity_matching_tv);

        MatchUser user = new MatchUser(4242L, "owl", "");
        AnonymityActivity.setMatchResult(activity, user);
        AnonymityActivity.setMatchManager(activity, new MatchManager(true, Collections.singletonList(user)));
        // Runs the matching step synchronously with the flag true; the quick match button must be
        // hidden right after.
        new MatchingUiRunnable(activity, true).run();
        assertEquals(View.GONE, quickMatch.getVisibility());

        new MatchCallback(activity).onResponse("{\"errcode\":0}");
        // Unregistered before the assertions so the test object is not left subscribed on the
        // default bus, which outlives this test.
        EventBus.getDefault().unregister(this);

        assertEquals(AnonymityEvent.EventType.ANONYMOUS_QUICK_MATCH_SUCCESS, events.get(0).getType());
        assertSame(user, events.get(0).getMatchUser());
        assertTrue(MatchHistory.getInstance().getIds().contains(4242L));
        // The matching state shows for at least two seconds before the panel resets.
        assertEquals(View.VISIBLE, matching.getVisibility());
        // Advances the main looper clock by exactly two seconds, running the delayed reset that
        // the success left pending.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.GONE, matching.getVisibility());
        assertEquals(View.VISIBLE, quickMatch.getVisibility());
    }
}
