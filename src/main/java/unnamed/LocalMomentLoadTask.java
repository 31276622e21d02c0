/*
 * Job run on ThreadHelper by MomentRepository2.loadLocalBefore. It reads up to 20 moments before
 * the given local id from the database and reports them on the thread that runs it. A null or
 * empty list is reported as onNoResult.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;

import java.util.List;

class LocalMomentLoadTask implements Runnable {

    final MomentRepository2 repository;
    final long momentId;
    final MomentLoadCallback callback;

    LocalMomentLoadTask(MomentRepository2 repository, long momentId, MomentLoadCallback callback) {
        this.repository = repository;
        this.momentId = momentId;
        this.callback = callback;
    }

    @Override
    public void run() {
        List<MomentEntity> moments = MyCirclesDbManager.getInstance().getMomentsBeforeLocalId(momentId, 20);

        if (moments != null && moments.size() > 0) {
            callback.onResult(moments);
        } else {
            callback.onNoResult();
        }
    }
}
