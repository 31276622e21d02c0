/*
 * Loads one page of stored moments for a user: those before sinceId, at most pageSize rows. A null
 * or empty list is reported as onNoResult, any other list as onResult. Both callbacks run on
 * whichever thread executes run().
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;

import java.util.List;

class LocalLoadTask implements Runnable {
    final MomentDataSourceImpl repository;
    final long userId;
    final long sinceId;
    final int pageSize;
    final MomentLoadCallback callback;

    LocalLoadTask(MomentDataSourceImpl repository, long userId, long sinceId, int pageSize, MomentLoadCallback callback) {
        this.repository = repository;
        this.userId = userId;
        this.sinceId = sinceId;
        this.pageSize = pageSize;
        this.callback = callback;
    }

    @Override
    public void run() {
        List<MomentEntity> list = MyCirclesDbManager.getInstance().getCircleMomentsBeforeLocalId(userId, sinceId, pageSize);
        if (list == null || list.size() <= 0) {
            callback.onNoResult();
        } else {
            callback.onResult(list);
        }
    }
}
