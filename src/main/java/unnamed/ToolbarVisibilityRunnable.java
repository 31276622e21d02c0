/*
 * Switches the detail screen between two layouts. Mode 0 hides the pager and shows the top and
 * bottom bars, and any other mode shows the pager and hides both bars.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.mycircles.details.DetailActivity;

public class ToolbarVisibilityRunnable implements Runnable {

    final DetailActivity activity;
    final int mode;

    public ToolbarVisibilityRunnable(DetailActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        // If any of the three views is null nothing changes, so the views are never left with only
        // some visibilities switched.
        if (DetailActivity.getViewPager(activity) != null && DetailActivity.getTopBar(activity) != null
                && DetailActivity.getBottomBar(activity) != null) {
            if (mode == 0) {
                DetailActivity.getViewPager(activity).setVisibility(View.GONE);
                DetailActivity.getTopBar(activity).setVisibility(View.VISIBLE);
                DetailActivity.getBottomBar(activity).setVisibility(View.VISIBLE);
            } else {
                DetailActivity.getViewPager(activity).setVisibility(View.VISIBLE);
                DetailActivity.getTopBar(activity).setVisibility(View.GONE);
                DetailActivity.getBottomBar(activity).setVisibility(View.GONE);
            }
        }
    }
}
