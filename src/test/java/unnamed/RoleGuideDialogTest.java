/*
 * Shows RoleGuideDialog over a Robolectric activity and checks that clicking its welcome image
 * dismisses it.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.renvozo.shanliao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoleGuideDialogTest {

    @Test
    public void tappingTheWelcomeImageClosesTheRoleGuide() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RoleGuideDialog guide = new RoleGuideDialog(activity);
        // setup() takes the activity through create, start and resume, so the dialog has a resumed
        // activity to show over.
        guide.show();
        assertTrue(guide.isShowing());

        guide.findViewById(R.id.register_role_select_welcome).performClick();

        assertFalse(guide.isShowing());
    }
}
