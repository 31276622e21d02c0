/*
 * Sets the activity's pager to the stored position when run, with the one-argument setCurrentItem;
 * the pager is not checked for null first.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.details.DetailActivity;

/**
 * 用于设置当前选中项目
 */
public class PagerSetItemRunnable implements Runnable {

    final DetailActivity activity;
    final int position;

    public PagerSetItemRunnable(DetailActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        DetailActivity.getViewPager(activity).setCurrentItem(position);
    }
}
