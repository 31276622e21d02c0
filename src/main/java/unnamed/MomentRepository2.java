/*
 * Gets pages of moments for a circle from the server through MomentApi2, and from the local
 * database through MyCirclesDbManager, reporting to listener callbacks. A server page is chosen by
 * startId and endId: both zero ask for the first page, and endId alone asks for items older than
 * it. MomentsResponseListener passes the same pair back into saveMoments to update the stored
 * rows. Each load cancels the previous request by its tag, so at most one server request is
 * outstanding.
 */
package unnamed;

import android.content.Context;

import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;

import java.util.List;

public class MomentRepository2 {

    private final Context context;
    private Object requestTag;

    public MomentRepository2(Context context) {
        this.context = context;
    }

    public List<MomentEntity> loadCachedMoments() {
        return MyCirclesDbManager.getInstance().getMoments(20);
    }

    public void loadFirstPage(String circleId, MomentLoadListener listener) {
        load(circleId, 0, 0, 20, listener);
    }

    public void refreshFirstPage(String circleId, MomentLoadListener listener) {
        load(circleId, 0, 0, 20, listener);
    }

    public void loadBefore(String circleId, long fromId, MomentLoadListener listener) {
        load(circleId, 0, fromId, 20, listener);
    }

    public void loadLocalBefore(long fromId, MomentLoadCallback callback) {
        LocalMomentLoadTask task = new LocalMomentLoadTask(this, fromId, callback);
        ThreadHelper.getInstance().execute(task);
    }

    void saveMoments(long startId, long endId, int count, List<MomentEntity> moments) {

        if (moments == null) {
            return;
        }

        // First page. Example with count 20: a page of only 12 items calls deleteSyncedMoments,
        // while a full page of 20 passes its first and last ids to the range marking.
        if (startId == 0 && endId == 0) {
            //首次加载
            if (moments.size() < count) {
                MyCirclesDbManager.getInstance().deleteSyncedMoments();
            } else {
                Long firstId = moments.get(0).getMomentId();
                Long lastId = moments.get(moments.size() - 1).getMomentId();
                MyCirclesDbManager.getInstance().markMomentsAfterId(firstId);
                MyCirclesDbManager.getInstance().markMomentsMissingInRange(lastId, firstId, moments);
            }

        } else if (startId == 0 && endId > 0) {
            //加载更早的
            if (moments.size() < count) {
                MyCirclesDbManager.getInstance().markMomentsMissingUpTo(endId, moments);
            } else {
                Long lastId = moments.get(moments.size() - 1).getMomentId();
                MyCirclesDbManager.getInstance().markMomentsMissingInRange(lastId, endId, moments);
            }

        } else {
            //加载中间的
            MyCirclesDbManager.getInstance().markMomentsMissingInRange(startId, endId, moments);
        }
    }

    private void load(final String circleId, final long startId, final long endId, final int count, final MomentLoadListener listener) {

        // With no network, no request is made and the listener gets only onFinished, never a
        // result or error.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            listener.onFinished();
            return;
        }

        if (requestTag != null) {
            MomentApi2.cancelRequest(requestTag);
        }

        requestTag = new Object();

        MomentApi2.loadMomentsSinceWithTag(circleId, startId, endId, count, requestTag,
                new MomentsResponseListener(this, startId, endId, count, listener),
                new MomentsErrorListener(this, listener));
    }
}
