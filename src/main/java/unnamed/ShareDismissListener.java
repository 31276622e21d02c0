/*
 * Dismiss listener that reports an H5 share cancel for the activity's promotion id through
 * StatisticsReporter and logs the same id at debug level.
 */
package unnamed;

import android.content.DialogInterface;

import com.renvozo.shanliao.app.browser.activity.BrowserActivity;

public class ShareDismissListener implements DialogInterface.OnDismissListener {
    final BrowserActivity activity;

    public ShareDismissListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        StatisticsReporter.reportH5ShareCancel(BrowserActivity.getPromotionId(activity));
        Logger3.debug(BrowserActivity.getLogTag(), "statisticShareCancel id:" + BrowserActivity.getPromotionId(activity));
    }
}
