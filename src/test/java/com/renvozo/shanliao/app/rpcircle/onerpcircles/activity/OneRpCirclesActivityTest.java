/*
 * Tests the screen that lists one peer's stored role-play circles, and the greenDAO table behind
 * it. Each test creates the OneRpCircleDao table in its own SQLite file, wraps the file in a
 * DaoConfig over a StandardDatabase and inserts rows built by circle. The first test then starts
 * the activity and checks which circles it lists and which home page a tap opens. The other two
 * read rows back after a store and after an update.
 */
package com.renvozo.shanliao.app.rpcircle.onerpcircles.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import com.prirara.msg.relation.entity.RoleEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.StartRunner;
import com.renvozo.shanliao.app.rpcircle.home.activity.RpCircleHomeActivity;
import com.renvozo.shanliao.app.rpcircle.onerpcircles.data.db.dao.OneRpCircleDao;
import com.renvozo.shanliao.app.rpcircle.onerpcircles.data.db.entity.OneRpCircleEntity;

import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

import unnamed.AccountManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartRunner.Services.class)
public class OneRpCirclesActivityTest {

    @Test
    public void theStoredCirclesOfThePeerAreListedAndOneOpensItsHomePage() {
        // The file name carries the current account's uid, and the screen is expected to show
        // these rows. Passing true to createTable adds IF NOT EXISTS, so a table already in the
        // file is kept.
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("one_rp_circles_" + AccountManager.getInstance().getUid() + ".db", 0, null);
        OneRpCircleDao.createTable(db, true);
        // The DAO sits directly on the raw database, with no DaoSession behind it.
        OneRpCircleDao dao = new OneRpCircleDao(new DaoConfig(new StandardDatabase(db), OneRpCircleDao.class), null);
        // There are two circles for different users, 200 and 300, so the peer filter shows: only
        // the circle of peer 200 may be listed.
        dao.insert(circle(200L, 7L, "Tea House"));
        dao.insert(circle(300L, 8L, "Night Market"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OneRpCirclesActivity.class).putExtra("peer_uid", 200L);
        OneRpCirclesActivity activity = Robolectric.buildActivity(OneRpCirclesActivity.class, intent).setup().get();
        // describe turns the screen into text, which is used as the assertion message so that a
        // failure prints what was shown.
        String screen = StartRunner.describe(activity);
        assertTrue(screen, screen.contains("Tea House"));
        assertFalse(screen, screen.contains("Night Market"));

        ListView list = (ListView) activity.findViewById(R.id.one_rp_circles_list_lv);
        // A tap on row 0, Tea House, has to start the circle's home page with circle id 7 and peer
        // uid 200 as extras.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(RpCircleHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(7L, home.getLongExtra("rp_circle_id", 0));
        assertEquals(200L, home.getLongExtra("rp_uid", 0));
    }

    @Test
    public void aStoredRoleWithoutAnAvatarIsReadBack() {
        // This test uses a file of its own, so its rows never mix with the rows of the other
        // tests.
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("one_rp_circles_roles.db", 0, null);
        OneRpCircleDao.createTable(db, true);
        OneRpCircleDao dao = new OneRpCircleDao(new DaoConfig(new StandardDatabase(db), OneRpCircleDao.class), null);
        OneRpCircleEntity stored = circle(200L, 7L, "Tea House");
        RoleEntity role = new RoleEntity();
        role.setId(5);
        role.setName("Knight");
        // The role is stored with a null avatar. Reading it back must still give a list of exactly
        // one role named Knight.
        role.setAvatar(null);
        stored.setRoleIdList(Collections.singletonList(role));
        dao.insert(stored);

        List<RoleEntity> roles = dao.loadAll().get(0).getRoleIdList();
        assertNotNull(roles);
        assertEquals(1, roles.size());
        assertEquals("Knight", roles.get(0).getName());
    }

    @Test
    public void savingAStoredCircleUpdatesItsRow() {
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("one_rp_circles_save.db", 0, null);
        OneRpCircleDao.createTable(db, true);
        OneRpCircleDao dao = new OneRpCircleDao(new DaoConfig(new StandardDatabase(db), OneRpCircleDao.class), null);
        dao.insert(circle(200L, 7L, "Tea House"));

        // The loaded entity has its key set, so greenDAO's save updates its row instead of
        // inserting a second one. A single row holding the new name proves it.
        OneRpCircleEntity stored = dao.loadAll().get(0);
        stored.setName("Tea Garden");
        dao.save(stored);
        List<OneRpCircleEntity> rows = dao.loadAll();
        assertEquals(1, rows.size());
        assertEquals("Tea Garden", rows.get(0).getName());
    }

    /**
     * The same user number fills both the extra value and the owner id of the circle.
     */
    private static OneRpCircleEntity circle(long user, long id, String name) {
        OneRpCircleEntity circle = new OneRpCircleEntity();
        circle.setExtraValue(user);
        circle.setCircleId(id);
        circle.setOwnerId(user);
        circle.setName(name);
        return circle;
    }
}
