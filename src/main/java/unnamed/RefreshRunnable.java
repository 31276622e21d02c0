/*
 * Clears the activity's loading flag and, if an adapter exists, calls notifyDataSetChanged; the
 * flag is cleared even while the adapter is null.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.details.DetailActivity;

/**
 * 刷新task
 */
public class RefreshRunnable implements Runnable {

    final DetailActivity activity;

    public RefreshRunnable(DetailActivity activity) {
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
