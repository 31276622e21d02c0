/*
 * Seeds a best-lines database with two circle lines that differ in the value 7 or 8 at the same
 * constructor position. It then opens the circle best-lines activity with extra_circle_id 7 and
 * expects only the matching line, shown with its role, text and like count.
 */
package com.renvozo.shanliao.app.bestlines.rpcircle.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.renvozo.shanliao.StartRunner;
import com.renvozo.shanliao.app.bestlines.data.db.dao.CircleBestLineEntityDao;
import com.renvozo.shanliao.app.bestlines.data.db.entity.CircleBestLineEntity;

import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.AccountManager;
import unnamed.AppForegroundTracker;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartRunner.Services.class)
public class RpCircleBestLinesActivityTest {

    @Test
    public void theCirclesStoredLinesAreListed() {
        AppForegroundTracker.setApplication(RuntimeEnvironment.getApplication());
        // The file name must match the one the screen opens, built from the current account uid;
        // mode 0 is private.
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("best_lines_" + AccountManager.getInstance().getUid() + ".db", 0, null);
        // true creates the table only if it does not exist, so a table already in the same file is
        // tolerated.
        CircleBestLineEntityDao.createTable(db, true);
        // The DAO sits directly on the raw database with no session, hence null.
        CircleBestLineEntityDao dao = new CircleBestLineEntityDao(new DaoConfig(new StandardDatabase(db), CircleBestLineEntityDao.class), null);
        // The 7 here matches the circle id in the intent; the second row's 8 makes it the one
        // expected to be left out.
        dao.insert(new CircleBestLineEntity(1L, "Knight", "nick", "To the tower", null, 3, 1L, 7L, 200L, 1, 2, 1, 0));
        dao.insert(new CircleBestLineEntity(1L, "Queen", "nick", "Elsewhere", null, 4, 2L, 8L, 200L, 1, 2, 1, 0));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RpCircleBestLinesActivity.class).putExtra("extra_circle_id", 7L);
        String screen = StartRunner.describe(Robolectric.buildActivity(RpCircleBestLinesActivity.class, intent).setup().get());
        assertTrue(screen, screen.contains("Knight: To the tower (3 likes)"));
        assertFalse(screen, screen.contains("Elsewhere"));
    }
}
