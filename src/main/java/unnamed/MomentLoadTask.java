/*
 * Background job that reads a page of moments from MyCirclesDbManager, reshapes it with
 * buildMomentList and stores it on the activity. It then posts DelayedErrorRunnable or
 * UiUpdateRunnable, and both read the activity through this task's fields.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;
import com.renvozo.shanliao.app.mycircles.details.DetailActivity;

import java.util.List;

/**
 * 加载动态列表
 */
public class MomentLoadTask extends BaseTask {

    final DetailActivity activity;
    final int pageIndex;
    final long momentId;

    public MomentLoadTask(DetailActivity activity, TaskBuilder builder, int pageIndex,
            long momentId) {
        super(builder);
        this.activity = activity;
        this.pageIndex = pageIndex;
        this.momentId = momentId;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        List<MomentEntity> moments = null;
        // List type 1001 reads by page index only, 1002 also uses momentId, and any other type
        // stores null.
        if (DetailActivity.getListType(activity) == 1001) {
            moments = MyCirclesDbManager.getInstance().getMoments(pageIndex);
        } else if (DetailActivity.getListType(activity) == 1002) {
            moments = MyCirclesDbManager.getInstance().getCircleMoments(momentId, pageIndex);
        }
        DetailActivity.setMoments(activity, moments);

        // The second setMoments replaces the raw list with the one built around getBaseId.
        DetailActivity.setMoments(activity, DetailActivity.buildMomentList(activity,
                DetailActivity.getBaseId(activity), DetailActivity.getMoments(activity)));

        // 更新页面
        if (DetailActivity.getCurrentIndex(activity) == -1) {
            // 当前位置无效时提示错误并关闭页面
            DetailActivity.getHandler(activity).postDelayed(new DelayedErrorRunnable(this), 1500L);
        } else {
            // UiUpdateRunnable changes the adapter and pager, so it goes through runOnUiThread;
            // the error path instead waits 1500 ms on the activity's handler.
            activity.runOnUiThread(new UiUpdateRunnable(this));
        }
    }

    @Override
    protected void onCancel() {
    }
}
