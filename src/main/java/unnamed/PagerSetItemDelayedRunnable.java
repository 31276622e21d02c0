/*
 * Moves the activity's pager to the stored position using the one-argument setCurrentItem; the
 * pager must already exist, since nothing checks it for null.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.details.DetailActivity;

public class PagerSetItemDelayedRunnable implements Runnable {

    final DetailActivity activity;
    final int position;

    public PagerSetItemDelayedRunnable(DetailActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        DetailActivity.getViewPager(activity).setCurrentItem(position);
    }
}
