/*
 * On construction the presenter registers itself with its fragment. loadCircles opens the
 * signed-in user's circles database, creating the OneRpCircleDao table on first open. It then runs
 * one greenDAO query for peerUid's rows and passes the list to showCircles synchronously on the
 * calling thread.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renvozo.shanliao.app.rpcircle.onerpcircles.data.db.dao.OneRpCircleDao;

import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Binds one user's circles page to its request parameters. The circles are the peer's rows of
 * the signed-in user's OneRpCircleDao table (ONEUSER_ID is the user whose circles they are).
 */
public class OneRpCirclesPresenter {

    final OneRpCirclesFragment view;
    final OneRpCirclesParams params;
    final long myUid;
    final long peerUid;

    public OneRpCirclesPresenter(OneRpCirclesFragment view, OneRpCirclesParams params, long myUid, long peerUid) {
        this.view = view;
        this.params = params;
        this.myUid = myUid;
        this.peerUid = peerUid;
        view.presenter = this;
    }

    public void loadCircles() {
        // The file name carries the signed-in uid; for example, uid 42 gives one_rp_circles_42.db.
        // It is version 1, and onUpgrade does nothing.
        SQLiteDatabase db = new SQLiteOpenHelper(params.context, "one_rp_circles_" + myUid + ".db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                OneRpCircleDao.createTable(db, true);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        OneRpCircleDao dao = new OneRpCircleDao(new DaoConfig(new StandardDatabase(db), OneRpCircleDao.class), null);
        // An empty result still reaches showCircles, which then shows the empty label.
        view.showCircles(dao.queryBuilder().where(OneRpCircleDao.Properties.oneuserIdColumn.eq(peerUid)).list());
    }
}
