/*
 * A deferred task that, when run, passes the browser's stored image path to its media-scan helper.
 */
package unnamed;

import com.renvozo.shanliao.app.browser.activity.BrowserActivity;

public class BrowserLoadRunnable implements Runnable {

    final BrowserActivity activity;

    public BrowserLoadRunnable(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BrowserActivity.scanMediaFileWith(activity, BrowserActivity.getImagePath(activity));
    }
}
