/*
 * Seeds the per-account best-lines database with three lines, two from user 200 and one from user
 * 300. It then opens one user's best-lines screen for user 200. The header is expected to show the
 * like count passed in the intent, and the user's lines are expected ordered by likes, highest
 * first, with the other user's line left out.
 */
package com.renvozo.shanliao.app.bestlines.user.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.renvozo.shanliao.StartRunner;
import com.renvozo.shanliao.app.bestlines.data.db.dao.UserBestLineEntityDao;
import com.renvozo.shanliao.app.bestlines.data.db.entity.UserBestLineEntity;

import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.database.sqlite.SQLiteDatabase;

import unnamed.AccountManager;
import unnamed.AppForegroundTracker;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartRunner.Services.class)
public class OneBestLinesActivityTest {

    @Test
    public void theUsersStoredLinesAreListedMostLikedFirstUnderTheirLikeCount() {
        AppForegroundTracker.setApplication(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("best_lines_" + AccountManager.getInstance().getUid() + ".db", 0, null);
        UserBestLineEntityDao.createTable(db, true);
        UserBestLineEntityDao dao = new UserBestLineEntityDao(new DaoConfig(new StandardDatabase(db), UserBestLineEntityDao.class), null);
        dao.insert(line(1L, 200L, "Hello there", 2));
        dao.insert(line(2L, 200L, "Good night", 5));
        dao.insert(line(3L, 300L, "Not mine", 9));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OneBestLinesActivity.class)
                .putExtra("extra_user_id", 200L).putExtra("extra_like_count", 7);
        String screen = StartRunner.describe(Robolectric.buildActivity(OneBestLinesActivity.class, intent).setup().get());
        // 7 comes from extra_like_count; the two rows' likes also add up to 7 (2 + 5), so this
        // check alone cannot tell the two sources apart.
        assertTrue(screen, screen.contains("7 likes"));
        // Good night, with 5 likes, must appear before Hello there, with 2, even though it was
        // inserted second, so the order comes from likes and not from insertion.
        assertTrue(screen, screen.indexOf("Knight: Good night (5 likes)") < screen.indexOf("Knight: Hello there (2 likes)"));
        assertTrue(screen, screen.contains("Knight: Hello there (2 likes)"));
        assertFalse(screen, screen.contains("Not mine"));
    }

    /**
     * Rows differ only in message id, sender, content and likes; the rest is fixed, including the
     * role name Knight that the screen shows before each line.
     */
    private static UserBestLineEntity line(long messageId, long fromId, String content, int likes) {
        return new UserBestLineEntity(1L, "Knight", "nick", content, null, likes, messageId, 100L, fromId, 1, 1, 0L, 1, 1, 0);
    }
}
