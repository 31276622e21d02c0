/*
 * Walks the settings screen after a fresh sign-up through StartRunner, using each device-side job
 * in turn: the reminder sound switch, clearing the cache, the About page and logging out. After
 * each job, finish is called on the runner's top activity so the next click lands back on
 * settings. The recursive contains helper searches a view tree for an exact text, and the test
 * uses it on the latest dialog's decor view.
 */
package com.renvozo.shanliao.app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.StartRunner;
import com.renvozo.shanliao.app.home.HomeTabsTest;
import com.renvozo.shanliao.app.login.activity.LoginActivity;
import com.renvozo.shanliao.app.settings.activity.AboutUsActivity;
import com.renvozo.shanliao.app.settings.activity.SettingsActivity;
import com.renvozo.shanliao.widget.SwitchButton;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import unnamed.UserManager;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = StartRunner.Services.class)
public class SettingsDeviceJobsTest {

    @Test
    public void soundClearCacheAboutAndLogOut() {
        StartRunner runner = new StartRunner();
        HomeTabsTest.signUp(runner);
        // On the Me tab, the click on common_dialog_cancel_btn dismisses a dialog before settings
        // is opened.
        Activity settings = runner.perform("click:main_tab_me_rl;click:common_dialog_cancel_btn;click:main_myself_settings_rl");
        assertEquals(SettingsActivity.class, settings.getClass());
        // The sound flag is read first so the test holds whatever state an earlier run left. A
        // single click must flip both the stored flag and the switch.
        boolean sound = UserManager.getInstance().isRemindVoice();
        runner.perform("click:settings_voice_rl");
        assertNotEquals(sound, UserManager.getInstance().isRemindVoice());
        assertEquals(!sound, ((SwitchButton) settings.findViewById(R.id.settings_voice_sb)).isChecked());

        // Clear cache is reached by its text, then the clear_cache_data_rl row is tapped and
        // confirmed with the dialog's OK button.
        runner.perform("click:Clear cache;wait:1000;click:clear_cache_data_rl;click:common_dialog_ok_btn;wait:1000");
        // The latest dialog is searched rather than the screen, and the top activity's description
        // serves as the failure message.
        assertTrue(StartRunner.describe(runner.top()), contains(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "Cache cleared"));
        runner.top().finish();
        assertEquals(AboutUsActivity.class, runner.perform("wait:1000;click:About us").getClass());
        runner.top().finish();
        // Confirming logout must land on the login screen and reset the stored user id to -1.
        assertEquals(LoginActivity.class, runner.perform("click:Logout;click:common_dialog_ok_btn;wait:1000").getClass());
        assertEquals(-1, UserManager.getInstance().getUserId());
    }

    /** Whether the view or one inside it shows the text (the result dialog closes by itself). */
    private static boolean contains(View view, String text) {
        // contentEquals compares the characters of any CharSequence, so styled text still matches;
        // only an exact full match counts.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        // The instanceof check sits in the loop condition, so a plain View skips the loop and
        // returns false. The search goes depth first and stops at the first match.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (contains(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
