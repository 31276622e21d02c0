/*
 * Its body matches the load runnable: when run, it passes the browser's stored image path to the
 * media-scan helper.
 */
package unnamed;

import com.renvozo.shanliao.app.browser.activity.BrowserActivity;

public class BrowserReloadRunnable implements Runnable {

    final BrowserActivity activity;

    public BrowserReloadRunnable(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BrowserActivity.scanMediaFileWith(activity, BrowserActivity.getImagePath(activity));
    }
}
