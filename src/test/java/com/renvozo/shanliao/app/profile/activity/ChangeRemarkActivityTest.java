/*
 * Checks the remark editing screen. The top bar's save button follows whether the typed remark
 * differs from the stored one, and an InviteEvent posted on the default EventBus closes the screen
 * for only one of two codes. The friend travels in a Bundle inside the intent, the activity is
 * built through setup, and the text is changed directly on the NameEditText.
 */
package com.renvozo.shanliao.app.profile.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.widget.NameEditText;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.AppForegroundTracker;
import unnamed.InviteEvent;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChangeRemarkActivityTest {

    @Test
    public void saveFollowsAChangedRemarkAndTheSavedReplyClosesTheScreen() {
        // Both static application holders are set before the activity is built just below.
        BaseApplication.setApplication(RuntimeEnvironment.getApplication());
        AppForegroundTracker.setApplication(RuntimeEnvironment.getApplication());
        UserEntity friend = new UserEntity();
        friend.setRemark("Old");
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundle_user", friend);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeRemarkActivity.class)
                .putExtra("extra_user", bundle);
        ChangeRemarkActivity activity = Robolectric.buildActivity(ChangeRemarkActivity.class, intent).setup().get();
        NameEditText editText = (NameEditText) activity.findViewById(R.id.change_remark_et);

        // Saving starts disabled because the field still holds the stored remark Old.
        assertFalse(activity.topBarRightLayout.isEnabled());
        editText.setText("New");
        assertTrue(activity.topBarRightLayout.isEnabled());
        // Old with a trailing space counts as unchanged, so saving turns off again.
        editText.setText("Old ");
        assertFalse(activity.topBarRightLayout.isEnabled());

        // Code 39 leaves the screen open, while 36 below finishes it, so only that reply closes
        // the screen.
        EventBus.getDefault().post(new InviteEvent(39));
        assertFalse(activity.isFinishing());
        EventBus.getDefault().post(new InviteEvent(36));
        assertTrue(activity.isFinishing());
    }
}
