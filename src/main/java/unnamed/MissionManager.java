/*
 * A process-wide singleton that opens one SQLite database per signed-in user and updates mission
 * rows in it through a greenDAO MissionDao. init must run before any mission update, because dao
 * is null until then, and isReady reports whether it has run. Every method locks the instance, so
 * an init for a new user and an update cannot interleave.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.app.chat.mission.data.db.MissionDao;
import com.renvozo.shanliao.app.chat.mission.data.entity.MissionEntity;

import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The chat missions of the signed-in user, kept in a mission table of their own database.
 */
public class MissionManager {

    /** A mission the user has completed on their side. */
    public static final int STATUS_SELF_COMPLETED = 1;

    private static final MissionManager INSTANCE = new MissionManager();

    private MissionDao dao;

    public static MissionManager get() {
        return INSTANCE;
    }

    public synchronized boolean isReady() {
        return dao != null;
    }

    public synchronized void init(Context context, UserEntity user) {
        // The file name carries the user id, so each account has its own database, and a later
        // init for another user swaps dao over to that user's file. The schema is version 1, and
        // onCreate creates the mission table when the file is new.
        SQLiteDatabase db = new SQLiteOpenHelper(context, "mission_" + user.getId() + ".db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                MissionDao.createTable(db, true);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        dao = new MissionDao(new DaoConfig(new StandardDatabase(db), MissionDao.class), null);
    }

    /** Marks the mission (peer, mission id, day) done by this user with the score the server gave. */
    public synchronized void setMissionSelfCompleted(long uid, long missionId, long dateline, int score) {
        // Every row matching peer, mission id and day gets the status and score. If no row
        // matches, nothing changes.
        for (MissionEntity mission : dao.queryBuilder().where(MissionDao.Properties.uidProperty.eq(uid),
                MissionDao.Properties.midProperty.eq(missionId),
                MissionDao.Properties.datelineProperty.eq(dateline)).list()) {
            mission.setStatus(STATUS_SELF_COMPLETED);
            mission.setScore(score);
            dao.update(mission);
        }
    }
}
