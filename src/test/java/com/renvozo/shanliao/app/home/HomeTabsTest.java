/*
 * Signs a new user up through the real screens with StartRunner's step script, then walks the home
 * screen's four tabs. It checks each tab's title and key entries, and that two Explore entries
 * open their activities.
 */
package com.renvozo.shanliao.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.renvozo.shanliao.StartRunner;
import com.renvozo.shanliao.app.home.activity.MainActivity;
import com.renvozo.shanliao.app.login.activity.LoginActivity;
import com.renvozo.shanliao.app.mycircles.moments.activity.MomentsActivity;
import com.renvozo.shanliao.app.videocall.activity.MaskVideoCallActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = StartRunner.Services.class)
public class HomeTabsTest {

    /**
     * A new user signs up with the texted code and takes the first role offered; from the splash screen, or from the
     * login screen where the app opens after an earlier test's user logged out.
     */
    public static Activity signUp(StartRunner runner) {
        // After an earlier test's logout the app opens on the login screen, whose register link
        // has a different id from the one on the splash screen.
        String register = runner.start() instanceof LoginActivity ? "register_tv" : "splash_register_tv";
        // A 139 number with eight more digits taken from nanoTime modulo 100000000, zero-padded.
        // For example 42 gives "13900000042", so runs rarely reuse a number.
        String phone = String.format("139%08d", System.nanoTime() % 100000000L);
        // Steps are separated by ';': click:id, type:field=value and wait:ms. The {code}
        // placeholder is the code the signup flow texted.
        return runner.perform("click:" + register + ";type:Phone number=" + phone
                + ";type:Password (6 to 16 characters)=secret1;click:register_tv;wait:2000"
                + ";type:SMS verification code={code};click:register_tv;wait:3000;click:register_role_select_welcome"
                + ";click:role_select_confirm_tv;type:register_role_signature_et=Hello;click:top_bar_right_tv;wait:3000");
    }

    @Test
    public void theFourTabsShowTheirScreensAndExploreOpensItsEntries() {
        StartRunner runner = new StartRunner();
        Activity home = signUp(runner);
        assertEquals(MainActivity.class, home.getClass());
        // The trailing newline makes the title match one whole line of the dump.
        assertTrue(StartRunner.describe(home).contains("text [top_bar_title_tv]: Chats\n"));
        String friends = StartRunner.describe(runner.perform("click:main_tab_friends_rl"));
        assertTrue(friends, friends.contains("text [top_bar_title_tv]: Friends\n") && friends.contains("Find a CP"));
        // Opening the Me tab shows a dialog, which is dismissed before the screen is read.
        String me = StartRunner.describe(runner.perform("click:main_tab_me_rl;click:common_dialog_cancel_btn"));
        // The role name shown is the one taken during signup.
        assertTrue(me, me.contains("text [top_bar_title_tv]: Me\n") && me.contains("[main_myself_role_name_tv]: Knight"));
        String explore = StartRunner.describe(runner.perform("click:main_tab_explore_rl"));
        assertTrue(explore, explore.contains("text [top_bar_title_tv]: Explore\n") && explore.contains("text: Moments\n"));
        // The wait lets the Explore tab settle before its entry is clicked.
        Activity moments = runner.perform("wait:1000;click:main_explore_friend_circle_rl");
        assertEquals(MomentsActivity.class, moments.getClass());
        // Moments is closed before the next step, which starts from the home screen again.
        moments.finish();
        assertEquals(MaskVideoCallActivity.class, runner.perform("wait:1000;click:main_video_call_rl").getClass());
    }
}
