/*
 * Applies a moment list load to the detail activity. Results, empty data and each failure callback
 * update the activity, and every path ends with dismissLoading; momentId is kept only to report
 * failures.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;
import com.renvozo.shanliao.app.mycircles.details.DetailActivity;

import java.util.List;

public class MomentLoadCallback2 implements MomentLoadListener {

    final DetailActivity activity;
    final long momentId;

    public MomentLoadCallback2(DetailActivity activity, long momentId) {
        this.activity = activity;
        this.momentId = momentId;
    }

    @Override
    public void onMomentsLoaded(List<MomentEntity> result) {
        boolean isEndOfRange = false;
        // Fewer than 20 results means no further pages: 12 results mark the end, while 20 do not.
        // result must not be null.
        if (result.size() < 20) {
            DetailActivity.noMoreData(activity);
            isEndOfRange = true;
        }

        // 设置结果
        DetailActivity.setMomentList(activity, result);

        // The list is stored on the activity before onMomentsLoaded is told about it.
        DetailActivity.onMomentsLoaded(activity, result, isEndOfRange);

        DetailActivity.dismissLoading(activity);
    }

    @Override
    public void onEmptyResult() {
        DetailActivity.showEmptyView(activity);
        DetailActivity.dismissLoading(activity);
    }

    @Override
    public void onNetworkError(String errorMsg) {
        DetailActivity.onLoadFailed(activity, momentId);
        DetailActivity.dismissLoading(activity);
    }

    @Override
    public void onServerError(String errorMsg) {
        DetailActivity.onLoadFailed(activity, momentId);
        DetailActivity.dismissLoading(activity);
    }

    @Override
    public void onFinished() {
        DetailActivity.onLoadFailed(activity, momentId);
        DetailActivity.dismissLoading(activity);
    }

}
