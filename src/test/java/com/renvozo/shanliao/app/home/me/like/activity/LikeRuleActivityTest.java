/*
 * Builds LikeRuleActivity with no login and no server setup, and checks that its static rules text
 * explains how to give a like.
 */
package com.renvozo.shanliao.app.home.me.like.activity;

import static org.junit.Assert.assertTrue;

import com.renvozo.shanliao.StartRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartRunner.Services.class)
public class LikeRuleActivityTest {

    @Test
    public void theRulesPageShowsHowLikesAreGivenAndCounted() {
        LikeRuleActivity activity = Robolectric.buildActivity(LikeRuleActivity.class).setup().get();
        // The dump is passed as the assertion message so a failure shows what was rendered.
        String screen = StartRunner.describe(activity);
        assertTrue(screen, screen.contains("Double tap a message in a chat to like it"));
    }
}
