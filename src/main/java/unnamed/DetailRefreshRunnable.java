/*
 * Clears the activity's loading flag and, when an adapter exists, tells it the data changed; the
 * flag is cleared even while the adapter is null.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.details.DetailActivity;

/**
 * 刷新task
 */
public class DetailRefreshRunnable implements Runnable {
    final DetailActivity activity;

    public DetailRefreshRunnable(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DetailActivity.setLoading(activity, false);
        if (DetailActivity.getAdapter(activity) != null) {
            DetailActivity.getAdapter(activity).notifyDataSetChanged();
        }
    }
}
