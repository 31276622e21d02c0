/*
 * Applies the moments loaded by MomentLoadTask to the pager. It may add a trailing placeholder
 * page, gives the page index and list to the adapter, jumps to the current index without animation
 * and refreshes that page; a null or empty list changes nothing.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;
import com.renvozo.shanliao.app.mycircles.details.DetailActivity;

class UiUpdateRunnable implements Runnable {

    final MomentLoadTask task;

    UiUpdateRunnable(final MomentLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (DetailActivity.getMoments(task.activity) != null
                && DetailActivity.getMoments(task.activity).size() > 0) {
            // 判断一下，如果moments的条目小于count说明已经跑到尽头了。
            if (DetailActivity.hasMoreData(task.activity)) {
                // With more data expected, a batch of 20 or more gets a placeholder as its last
                // page, so 20 moments make 21 pages; a shorter batch gets none and clears the
                // loading flag instead.
                if (DetailActivity.getMoments(task.activity).size() >= 20) {
                    DetailActivity.getMoments(task.activity).add(task.activity.createPlaceholderEntity()); // 添加占位对象
                } else {
                    DetailActivity.setLoading(task.activity, false);
                }
            }
            // 先刷新数据
            if (DetailActivity.getAdapter(task.activity) != null
                    && DetailActivity.getViewPager(task.activity) != null) {
                // Order here: page index, then entities, then pager position, then the page
                // refresh.
                DetailActivity.getAdapter(task.activity).setPageIndex(DetailActivity.getCurrentIndex(task.activity));
                DetailActivity.getAdapter(task.activity).setEntities(DetailActivity.getMoments(task.activity));
                DetailActivity.getViewPager(task.activity).setCurrentItem(DetailActivity.getCurrentIndex(task.activity), false);
                // 刷新页面
                DetailActivity.refreshCurrentPage(task.activity);
                // Only index 0 records and shows the current moment here; the size check above
                // ensures that index exists.
                if (DetailActivity.getCurrentIndex(task.activity) == 0) {
                    DetailActivity.setCurrentMoment(task.activity,
                            (MomentEntity) DetailActivity.getMoments(task.activity).get(DetailActivity.getCurrentIndex(task.activity)));
                    DetailActivity.showMomentDetail(task.activity, DetailActivity.getDetailId(task.activity),
                            DetailActivity.getCurrentIndex(task.activity), DetailActivity.getOwnerId(task.activity),
                            DetailActivity.getSourceId(task.activity));
                }
            }
        }
    }
}
