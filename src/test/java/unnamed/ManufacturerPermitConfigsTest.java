/*
 * Checks the permission-settings items that ManufacturerPermitConfigs builds for the device brand,
 * which is set through ShadowBuild before the config is built. For a known brand the items name
 * that brand's settings package and use the first tip of each tips array. An unknown brand gets an
 * empty package name and the last autostart tip.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Resources;

import com.renvozo.shanliao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ManufacturerPermitConfigsTest {

    @Test
    public void brandPicksItsSettingsScreensAndTips() {
        ShadowBuild.setBrand("Xiaomi");
        Application app = RuntimeEnvironment.getApplication();
        Resources res = app.getResources();

        // The items come in the order autostart, background, notification; the notification item
        // takes a single common string instead of an array entry.
        List<PermitItem> items = new ManufacturerPermitConfigs(app).getPermitItems();

        // Order: autostart, backstage, notification.
        assertEquals(3, items.size());
        assertEquals("com.miui.securitycenter", items.get(0).getPackageName());
        assertEquals(res.getStringArray(R.array.settings_permission_autostart_tips)[0], items.get(0).getTip());
        assertEquals(res.getStringArray(R.array.settings_permission_backstage_tips)[0], items.get(1).getTip());
        assertEquals(res.getString(R.string.settings_permission_common_notification_tip), items.get(2).getTip());
    }

    @Test
    public void unknownBrandFallsBackToTheDefaultEntry() {
        ShadowBuild.setBrand("SomePhone");
        Application app = RuntimeEnvironment.getApplication();
        String[] tips = app.getResources().getStringArray(R.array.settings_permission_autostart_tips);

        List<PermitItem> items = new ManufacturerPermitConfigs(app).getPermitItems();

        assertEquals("", items.get(0).getPackageName());
        // The default entry is the last element of the autostart tips array and has an empty
        // package name.
        assertEquals(tips[tips.length - 1], items.get(0).getTip());
    }
}
