/*
 * Refreshes the report screen's views, then shows the report_already message; a
 * ReportAlreadyDismissListener finishes the activity once that dialog times out.
 */
package unnamed;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.report.ReportActivity;

public class ReportAlreadyRunnable implements Runnable {

    final ReportActivity activity;

    public ReportAlreadyRunnable(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ReportActivity.triggerRefreshViews(activity);
        ReportActivity.showResultWithListener(activity, true, R.string.report_already, new ReportAlreadyDismissListener(this));
    }
}
