/*
 * Applies a moment list load to the detail activity. Loaded moments are stored and passed on,
 * failures report momentId, and each of these paths, like onStatusChanged, ends with
 * dismissLoading.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;
import com.renvozo.shanliao.app.mycircles.details.DetailActivity;

import java.util.List;

public class MomentLoadStatusListener implements LoadStatusCallback {

    final DetailActivity activity;
    final long momentId;

    public MomentLoadStatusListener(DetailActivity activity, long momentId) {
        super();
        this.activity = activity;
        this.momentId = momentId;
    }

    @Override
    public void onStatusChanged(int code) {
        // Any status code, whatever its value, marks that no more data exists.
        DetailActivity.noMoreData(activity);
        DetailActivity.dismissLoading(activity);
    }

    @Override
    public void onLoadStateChanged(int state) {

    }

    @Override
    public void onMomentsLoaded(List<MomentEntity> result) {
        DetailActivity.setMomentList(activity, result);
        // Unlike MomentLoadCallback2, the end-of-range flag is always false here, however many
        // moments came back.
        DetailActivity.onMomentsLoaded(activity, result, false);
        DetailActivity.dismissLoading(activity);
    }

    @Override
    public void onEmptyResult() {

    }

    @Override
    public void onNetworkError(String errorMsg) {
        DetailActivity.onLoadFailed(activity, momentId);
        DetailActivity.dismissLoading(activity);
    }

    @Override
    public void onFinished() {
        DetailActivity.onLoadFailed(activity, momentId);
        DetailActivity.dismissLoading(activity);
    }

    @Override
    public void onServerError(String errorMsg) {
        DetailActivity.onLoadFailed(activity, momentId);
        DetailActivity.dismissLoading(activity);
    }
}
