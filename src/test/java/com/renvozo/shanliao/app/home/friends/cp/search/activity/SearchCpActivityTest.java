/*
 * Checks SearchCpActivity. Typing a role name filters the cached list of recommended CPs, and
 * clicking a result opens that user's profile with the user entity and a source code of 17. The
 * cache is seeded for user 100 before the activity is built.
 */
package com.renvozo.shanliao.app.home.friends.cp.search.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.prirara.msg.relation.entity.RoleEntity;
import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.StartRunner;
import com.renvozo.shanliao.app.home.friends.cp.FindCpEntity;
import com.renvozo.shanliao.app.profile.ProfileActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import unnamed.FindCacheManager;
import unnamed.LoginManager2;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartRunner.Services.class)
public class SearchCpActivityTest {

    @Test
    public void aTypedNameListsTheCachedCpsHoldingItAndOneOpensItsProfile() {
        // External storage is reported as mounted before the cache is written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LoginManager2.getInstance().start(RuntimeEnvironment.getApplication());
        // The cache is saved and read under this user id, so it has to be set before the save.
        LoginManager2.getInstance().setUserId(100L);
        // The cp tab caches the list the server recommended.
        FindCacheManager.getInstance().saveCpListCache(Arrays.asList(cp(300L, "Moon Rabbit", 2), cp(301L, "Sun Wukong", 0)));

        SearchCpActivity activity = Robolectric.buildActivity(SearchCpActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.search_cp_key_et)).setText("Rabbit");
        // Idling lets the filter result reach the list before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        String screen = StartRunner.describe(activity);
        assertTrue(screen, screen.contains("Moon Rabbit"));
        assertFalse(screen, screen.contains("Sun Wukong"));

        ListView list = (ListView) activity.findViewById(R.id.search_cp_list_lv);
        // After filtering only "Moon Rabbit" is left, so position 0 is uid 300.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The profile gets the clicked user's entity as a parcelable extra.
        assertEquals(300L, ((UserEntity) profile.getParcelableExtra("intent_userentity")).getUid());
        // The source code is read with a default of 0, so 17 must have been set explicitly.
        assertEquals(17, profile.getIntExtra("from", 0));
    }

    /**
     * Builds a cached CP with only a uid, a role name and a CP status. Search matches the role
     * name.
     */
    private static FindCpEntity cp(long uid, String roleName, int status) {
        RoleEntity role = new RoleEntity();
        role.setRoleName(roleName);
        FindCpEntity cp = new FindCpEntity();
        cp.setUid(uid);
        cp.setRole(role);
        cp.setCpStatus(status);
        return cp;
    }
}
