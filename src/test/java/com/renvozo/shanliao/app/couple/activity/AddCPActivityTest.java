/*
 * Checks two timing cases of the add-CP screen, driven through the default EventBus. An
 * INVITATION_SENT event posted before any list arrives must still show the "Sent" toast. A refresh
 * whose answer comes within a minute of the first request must show its own list. Each test marks
 * external storage as mounted and signs in user 100 before building the screen.
 */
package com.renvozo.shanliao.app.couple.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.StartRunner;
import com.renvozo.shanliao.app.couple.entity.CpEntity;

import java.time.Duration;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.CpEvent;
import unnamed.FriendRequestEvent;
import unnamed.LoginManager2;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartRunner.Services.class)
public class AddCPActivityTest {

    @Test
    public void aSentInvitationIsToldBeforeTheFirstListArrives() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LoginManager2.getInstance().start(RuntimeEnvironment.getApplication());
        LoginManager2.getInstance().setUserId(100L);
        // No cached list: the screen asks the server, and an invitation sent meanwhile is told.
        Robolectric.buildActivity(AddCPActivity.class).setup();

        FriendRequestEvent.INVITATION_SENT.setMainName("amy");
        EventBus.getDefault().post(FriendRequestEvent.INVITATION_SENT);
        shadowOf(Looper.getMainLooper()).idle();

        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_show_text_tv);
        // The toast uses the app's own layout, so its text is read from that layout's text view.
        assertEquals("Sent", toast.getText().toString());
    }

    @Test
    public void aSecondRefreshWithinAMinuteOfTheFirstShowsItsOwnList() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LoginManager2.getInstance().start(RuntimeEnvironment.getApplication());
        LoginManager2.getInstance().setUserId(100L);
        AddCPActivity activity = Robolectric.buildActivity(AddCPActivity.class).setup().get();
        CpEvent.GET_CP_MORE_SUCCESS.setCpList(Arrays.asList(cp("Amy")));
        EventBus.getDefault().post(CpEvent.GET_CP_MORE_SUCCESS);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // Refreshed half a minute later; the answer comes after the first request's minute is up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        activity.findViewById(R.id.top_bar_right_rl).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(28));
        CpEvent.GET_CP_MORE_SUCCESS.setCpList(Arrays.asList(cp("Ben")));
        EventBus.getDefault().post(CpEvent.GET_CP_MORE_SUCCESS);
        shadowOf(Looper.getMainLooper()).idle();

        // The second answer's entry at position 0 shows it replaced the first list, rather than
        // being dropped or added after the first entry.
        assertEquals("Ben", AddCPActivity.adapterOf(activity).getItem(0).getNickName());
    }

    private static CpEntity cp(String nickName) {
        CpEntity cp = new CpEntity();
        cp.setNickName(nickName);
        return cp;
    }
}
