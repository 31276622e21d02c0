/*
 * When run while the current index is 0, resets the adapter's first page and marks the screen
 * initialized; any other index leaves everything unchanged.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.details.DetailActivity;

public class ReloadRunnable2 implements Runnable {

    final DetailActivity activity;

    public ReloadRunnable2(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (DetailActivity.getCurrentIndex(activity) == 0) {
            DetailActivity.getAdapter(activity).resetPage(DetailActivity.getCurrentIndex(activity));
            DetailActivity.setInitialized(activity, true);
        }
    }
}
