/*
 * Reads one circle's best lines from the per-user database that OneBestLinesModel opens. It builds
 * a greenDAO DAO on each call and returns the entities sorted by like count, highest first.
 */
package unnamed;

import android.content.Context;

import com.renvozo.shanliao.app.bestlines.data.db.dao.CircleBestLineEntityDao;
import com.renvozo.shanliao.app.bestlines.data.db.entity.CircleBestLineEntity;

import java.util.List;

import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Data side of a circle's best-lines page: the circle's lines in the signed-in user's best-lines
 * database (CircleBestLineEntityDao), the most liked first.
 */
public class RpCircleBestLinesModel {

    final Context context;

    public RpCircleBestLinesModel(Context context) {
        this.context = context;
    }

    public List<CircleBestLineEntity> loadBestLines(long myUid, long circleId) {
        // A DaoConfig and a DAO are built on every call, with no session passed.
        CircleBestLineEntityDao dao = new CircleBestLineEntityDao(
                new DaoConfig(OneBestLinesModel.openDatabase(context, myUid), CircleBestLineEntityDao.class), null);
        // The query runs synchronously on the caller's thread. A circle with no lines gives an
        // empty list.
        return dao.queryBuilder().where(CircleBestLineEntityDao.Properties.CircleId.eq(circleId))
                .orderDesc(CircleBestLineEntityDao.Properties.LikeCount).list();
    }
}
