/*
 * Fills the pager adapter with the activity's moments, jumps without animation to the current
 * index and refreshes that page. It then records the moment at that index as current and shows its
 * detail.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;
import com.renvozo.shanliao.app.mycircles.details.DetailActivity;

/**
 * 页面初始化task
 */
public class DetailInitRunnable implements Runnable {

    final DetailActivity activity;

    public DetailInitRunnable(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DetailActivity.getAdapter(activity).setEntities(DetailActivity.getMoments(activity));
        DetailActivity.getViewPager(activity).setCurrentItem(DetailActivity.getCurrentIndex(activity), false);
        DetailActivity.refreshCurrentPage(activity);
        // 显示当前动态的详情
        DetailActivity.setCurrentMoment(activity,
                (MomentEntity) DetailActivity.getMoments(activity).get(DetailActivity.getCurrentIndex(activity)));
        // getCurrentIndex must be a valid index into getMoments, because the get above throws
        // otherwise; the same index is passed on to showMomentDetail.
        DetailActivity.showMomentDetail(activity, DetailActivity.getDetailId(activity),
                DetailActivity.getCurrentIndex(activity), DetailActivity.getOwnerId(activity),
                DetailActivity.getSourceId(activity));
    }
}
