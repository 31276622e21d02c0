/*
 * Reads one user's best lines from a per-account SQLite file through greenDAO. loadBestLines opens
 * the database named after the signed-in uid, wraps it in a UserBestLineEntityDao and queries only
 * the rows whose fromId is the given user.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renvozo.shanliao.app.bestlines.data.db.dao.CircleBestLineEntityDao;
import com.renvozo.shanliao.app.bestlines.data.db.dao.UserBestLineEntityDao;
import com.renvozo.shanliao.app.bestlines.data.db.entity.UserBestLineEntity;

import java.util.List;

import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Data side of one user's best-lines page: the user's lines in the signed-in user's best-lines
 * database (UserBestLineEntityDao), the most liked first.
 */
public class OneBestLinesModel {

    final Context context;

    public OneBestLinesModel(Context context) {
        this.context = context;
    }

    /** The signed-in user's best-lines database, holding the user and the circle best lines. */
    static StandardDatabase openDatabase(Context context, long myUid) {
        // There is one file per signed-in account; for example, uid 42 gives best_lines_42.db. It
        // is schema version 1: both tables are created on first open, and onUpgrade does nothing.
        return new StandardDatabase(new SQLiteOpenHelper(context, "best_lines_" + myUid + ".db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                UserBestLineEntityDao.createTable(db, true);
                CircleBestLineEntityDao.createTable(db, true);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase());
    }

    public List<UserBestLineEntity> loadBestLines(long myUid, long userId) {
        // A new helper, database wrapper and DAO are built on every call. The null second argument
        // gives the DAO no session.
        UserBestLineEntityDao dao = new UserBestLineEntityDao(new DaoConfig(openDatabase(context, myUid), UserBestLineEntityDao.class), null);
        return dao.queryBuilder().where(UserBestLineEntityDao.Properties.fromId.eq(userId))
                .orderDesc(UserBestLineEntityDao.Properties.likeCount).list();
    }
}
