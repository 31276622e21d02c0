/*
 * Serves moments from the local database and refreshes them from the server. loadMoments runs a
 * LocalLoadTask on the ThreadHelper executor. The fetch methods check the network first; without
 * it they call onFinished and send no request. Otherwise a MomentApi2 request goes out: its
 * success handler (RemoteLoadCallback for the plain fetch) calls saveMomentsToDb and then reloads
 * from the database, while failures go to an error forwarder for the same callback.
 */
package unnamed;

import android.content.Context;

import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;

import java.util.List;

public class MomentDataSourceImpl implements MomentDataSource {
    Context context;

    @Override
    public List<MomentEntity> queryMoments(long userId, int count) {
        // Reads synchronously on the calling thread, with no callback involved.
        return MyCirclesDbManager.getInstance().getCircleMoments(userId, count);
    }

    @Override
    public void loadMoments(long userId, long localId, int count, MomentLoadCallback callback) {
        ThreadHelper.getInstance().execute(new LocalLoadTask(this, userId, localId, count, callback));
    }

    @Override
    public void fetchRemoteMoments(String token, long userId, int count, LoadStatusCallback callback) {
        // Both bounds 0 select the newest-page branches in saveMomentsToDb and RemoteLoadCallback.
        fetchMomentsRange(token, userId, 0, 0, count, callback);
    }

    @Override
    public void fetchRemoteMomentsAfter(String token, long userId, long beforeLocalId, int count, LoadStatusCallback callback) {
        // Only the upper bound is set, so saveMomentsToDb and RemoteLoadCallback take their
        // before-id branch.
        fetchMomentsRange(token, userId, 0, beforeLocalId, count, callback);
    }

    public void fetchMomentsRange(String token, long userId, long afterLocalId, long beforeLocalId, int count, LoadStatusCallback callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onFinished();
            return;
        } else {
            // 1. Request from remote server
            // 2. Save moments to DB.
            // 3. Insert moments into DB
            // 4. Load relevant moments from DB.
            MomentApi2.loadMomentsSince(token,
                    afterLocalId,
                    beforeLocalId,
                    count,
                    new RemoteLoadCallback(this, userId, afterLocalId, beforeLocalId, count, callback),
                    new ErrorForwarderA(this, callback));
        }

    }

    @Override
    public void fetchRemoteMomentsByKey(String token, long userId, String key, int count, LoadStatusCallback callback) {
        fetchMomentsRangeByKey(token, userId, key, 0, 0, count, callback);
    }

    @Override
    public void fetchRemoteMomentsByKeyAfter(String token, long userId, String key, long beforeLocalId, int count, LoadStatusCallback callback) {
        fetchMomentsRangeByKey(token, userId, key, 0, beforeLocalId, count, callback);
    }

    public void fetchMomentsRangeByKey(String token, long userId, String key, long afterLocalId, long beforeLocalId, int count, LoadStatusCallback callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onFinished();
            return;
        } else {
            MomentApi2.loadUserMomentsSince(token,
                    key,
                    afterLocalId,
                    beforeLocalId,
                    count,
                    new TimelineResponseListener2(this, afterLocalId, beforeLocalId, userId, count, callback),
                    new ErrorForwarderB(this, callback));

        }
    }

    public MomentDataSourceImpl(Context context) {
        this.context = context;
    }

    /**
     * Updates the stored moment ranges of a user after a page of moments was fetched.
     */
    void saveMomentsToDb(long userId, long sinceId, long untilId, int count, List<MomentEntity> entities) {
        // A null list changes nothing; an empty list still reaches the short-page branches below.
        if (entities == null) return;

        int size = entities.size();
        // Newest page: a page shorter than count is treated as the whole timeline, so
        // markCircleMomentsDeleted covers all of the user's stored moments, and RemoteLoadCallback
        // inserts the fetched ones afterwards. A full page marks moments after the first entity's
        // id, plus those between the last and first entity ids that are missing from entities.
        // Example: count 20 with 12 fetched takes the first branch.
        if (sinceId == 0 && untilId == 0) {
            if (size < count) {
                MyCirclesDbManager.getInstance().markCircleMomentsDeleted(userId);
            } else {
                Long daoStartId = entities.get(0).getMomentId();
                Long daoEndId = entities.get(size - 1).getMomentId();
                MyCirclesDbManager.getInstance().markCircleMomentsAfterLocalId(userId, daoStartId);
                MyCirclesDbManager.getInstance().markCircleMomentsMissingInRange(userId, daoEndId, daoStartId, entities);
            }
        } else if (sinceId == 0 && untilId > 0) {
            // Page before untilId: a short page checks every stored moment up to untilId against
            // entities; a full page narrows that to the span from the last entity's id to untilId.
            if (size < count) {
                MyCirclesDbManager.getInstance().markCircleMomentsMissingUpTo(userId, untilId, entities);
            } else {
                Long effectiveTimelineBin = entities.get(size - 1).getMomentId();
                MyCirclesDbManager.getInstance().markCircleMomentsMissingInRange(userId, effectiveTimelineBin, untilId, entities);
            }
        } else {
            // Any other pair of bounds checks the given span directly.
            MyCirclesDbManager.getInstance().markCircleMomentsMissingInRange(userId, sinceId, untilId, entities);
        }

    }
}
