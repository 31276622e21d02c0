/*
 * Checks that a successful register-config reply handed to NameUploadSuccessListener stores the
 * anonymity settings, and that AnonymitySettingActivity and SettingEntity read those settings
 * back. It also checks that a later failed reply leaves them in place. The application, foreground
 * tracker and login manager are set up before any reply is handled.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.anonymity.AnonymitySettingActivity;
import com.renvozo.shanliao.app.anonymity.entity.SettingEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NameUploadSuccessListenerTest {

    @Test
    public void theRegisterConfigRepliesSettingsAreWhatTheAnonymityScreensRead() {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.setApplication(app);
        AppForegroundTracker.setApplication(app);
        LoginManager2.getInstance().start(app);
        // errcode 0 with expected ages 20 and 35, allowed bounds 18 and 60, location 1, anonymous
        // chat off and a tag.
        new NameUploadSuccessListener(null).onResponse("{\"errcode\":0,\"data\":{\"gender_expected\":\"f\","
                + "\"min_age_expected\":20,\"max_age_expected\":35,\"location\":1,\"open_anonymous\":0,"
                + "\"tag_name\":\"night owl\",\"min_age_expected_allowed\":18,\"max_age_expected_allowed\":60}}");
        // A failed reply keeps what is stored.
        new NameUploadSuccessListener(null).onResponse("{\"errcode\":10110,\"msg\":\"bad token\"}");

        // Built after both replies, so the screen shows what the first reply stored.
        AnonymitySettingActivity activity = Robolectric.buildActivity(AnonymitySettingActivity.class).setup().get();
        // The expected ages 20 and 35 are shown joined as "20~35".
        assertEquals("20~35", ((TextView) activity.findViewById(R.id.anonymity_setting_age_range_tv)).getText().toString());
        // open_anonymous 0 leaves the chat-mode switch unchecked.
        assertFalse(((CompoundButton) activity.findViewById(R.id.anonymity_setting_chat_mode_sb)).isChecked());
        assertEquals("night owl", SettingEntity.getTag());
        // location 1 reads back as LOCATION_OPEN.
        assertEquals(SettingEntity.LOCATION_OPEN, SettingEntity.getLocationSwitch());
        // The stored JSON parses back to a SettingEntity that holds the expected gender and the
        // allowed age bounds.
        SettingEntity saved = new JsonMapper().fromJson(IdentityPrefs.getSettingJson(), SettingEntity.class);
        assertEquals("f", saved.getGenderExpected());
        assertEquals(18, saved.getMinAgeExpectedAllowed());
        assertEquals(60, saved.getMaxAgeExpectedAllowed());
    }
}
