/*
 * Checks the anonymous chat settings screen against an OfflineManager whose job records each
 * request in a queue instead of sending it. start() wires the base application, foreground
 * tracker, login manager and offline manager in that order before building the activity, so the
 * activity finds them ready. One test picks a target gender and backs out, expecting a result
 * intent and a queued settings request. The other turns the chat mode off through a confirmation
 * dialog and expects the switch stored as closed and a privacy request queued.
 */
package com.renvozo.shanliao.app.anonymity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.anonymity.entity.SettingEntity;
import com.renvozo.shanliao.offline.model.OfflineRequest;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AnonymitySwitchType;
import unnamed.AppForegroundTracker;
import unnamed.GreenDaoOfflineDao;
import unnamed.LoginManager2;
import unnamed.NoOpCryptoCallback;
import unnamed.OfflineCallback2;
import unnamed.OfflineConfig;
import unnamed.OfflineJob;
import unnamed.OfflineManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnonymitySettingActivityTest {

    /**
     * Requests come from the offline manager's single-thread executor, so a blocking queue hands
     * them across threads; a poll that times out returns null.
     */
    private final BlockingQueue<OfflineRequest> sent = new LinkedBlockingQueue<OfflineRequest>();

    private AnonymitySettingActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.setApplication(app);
        AppForegroundTracker.setApplication(app);
        LoginManager2.getInstance().start(app);
        // Default config, a dao with a no-op crypto callback, a single-thread executor and a fresh
        // queue; execute never calls the callback, so requests are only recorded.
        OfflineManager.getInstance().init(app, new OfflineConfig.Builder().build(), new OfflineJob<OfflineRequest>() {
            @Override
            public void execute(OfflineRequest request, OfflineCallback2 callback) {
                sent.add(request);
            }
        }, new GreenDaoOfflineDao(app, new NoOpCryptoCallback()), java.util.concurrent.Executors.newSingleThreadExecutor(),
                new LinkedBlockingQueue<OfflineRequest>(), false);
        return Robolectric.buildActivity(AnonymitySettingActivity.class).setup().get();
    }

    @Test
    public void aPickedTargetGenderIsQueuedForTheServerAndReportedOnBack() throws Exception {
        AnonymitySettingActivity activity = start();
        // Nothing stored: no gender limit and the whole age bar.
        assertEquals("18~50+", ((TextView) activity.findViewById(R.id.anonymity_setting_age_range_tv)).getText().toString());

        activity.findViewById(R.id.anonymity_setting_target_girl_btn).performClick();
        // Backing out is what reports the change, so the result intent is read only after this
        // call.
        activity.onBack(null);

        Intent result = shadowOf(activity).getResultIntent();
        assertTrue(result.getBooleanExtra("setting_changed", false));
        // No switch extra is expected because only the gender changed.
        assertFalse(result.hasExtra("setting_switch_open"));
        // The request may arrive after onBack returns, so the test waits up to five seconds for it
        // instead of checking the queue once.
        OfflineRequest request = sent.poll(5, TimeUnit.SECONDS);
        assertTrue(request.getUrl().endsWith("/anonymities/setting.json"));
        // The girl button is sent as f.
        assertEquals("f", request.getBody().get("gender_expected"));
        // The bar's "50+" goes to the server as no upper limit.
        assertEquals("200", request.getBody().get("max_age_expected"));
    }

    @Test
    public void closingTheAnonymousChatAsksFirstThenStoresTheSwitchClosed() throws Exception {
        AnonymitySettingActivity activity = start();
        CompoundButton chatSwitch = (CompoundButton) activity.findViewById(R.id.anonymity_setting_chat_mode_sb);
        assertTrue(chatSwitch.isChecked());

        // The first click does not flip the switch: it stays checked and the stored setting stays
        // OPEN until the dialog is confirmed.
        chatSwitch.performClick();
        assertTrue(chatSwitch.isChecked());
        assertEquals(AnonymitySwitchType.OPEN, SettingEntity.getAnonymitySwitch());

        // Confirming the latest dialog is what unchecks the switch, stores CLOSE and finishes the
        // activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_ok_btn).performClick();
        assertFalse(chatSwitch.isChecked());
        assertEquals(AnonymitySwitchType.CLOSE, SettingEntity.getAnonymitySwitch());
        assertTrue(activity.isFinishing());
        OfflineRequest request = sent.poll(5, TimeUnit.SECONDS);
        assertTrue(request.getUrl().endsWith("/users/set_privacy.json"));
        // 0 is the value sent for the anonymous chat turned off.
        assertEquals("0", request.getBody().get("open_anonymous"));
    }
}
