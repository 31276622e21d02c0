/*
 * Checks that MyRpCirclesSearchActivity searches the circles stored in the local database for the
 * current user. Two circles are saved under user 100, the circle cache is cleared, a name is typed
 * into the search field, and the rendered screen must show only the matching circle.
 */
package com.renvozo.shanliao.app.contact.rpcircles.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.prirara.msg.rpcircle.entity.RpCircleEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.StartRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.CircleManager;
import unnamed.DbInterface;
import unnamed.LoginManager2;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartRunner.Services.class)
public class MyRpCirclesSearchActivityTest {

    @Test
    public void aTypedNameListsTheUsersStoredCirclesHoldingIt() throws Exception {
        LoginManager2.getInstance().start(RuntimeEnvironment.getApplication());
        // The user id is set before the database is opened for that same id, so the saves and the
        // later search use the same user's data.
        LoginManager2.getInstance().setUserId(100L);
        DbInterface.getInstance().init(RuntimeEnvironment.getApplication(), 100L);
        DbInterface.getInstance().saveRpCircle(circle(7L, "Tea House"));
        DbInterface.getInstance().saveRpCircle(circle(8L, "Night Market"));
        // Clearing the cache makes the search read the two rows just saved instead of any earlier
        // in-memory copy.
        CircleManager.getInstance().clearCircleCache();

        MyRpCirclesSearchActivity activity = Robolectric.buildActivity(MyRpCirclesSearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.search_rp_circle_key_et)).setText("Tea");
        // Idling the main looper lets the text-change work publish its result before the screen is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        String screen = StartRunner.describe(activity);
        // The screen dump is the failure message, so a failed check prints what was shown.
        assertTrue(screen, screen.contains("Tea House"));
        assertFalse(screen, screen.contains("Night Market"));
    }

    /**
     * Builds a circle with only its id and name set.
     */
    private static RpCircleEntity circle(long id, String name) {
        RpCircleEntity circle = new RpCircleEntity();
        circle.setCircleId(id);
        circle.setName(name);
        return circle;
    }
}
