package unnamed;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.report.ReportActivity;

/**
 * Refreshes the items and then shows the failure message.
 */
public class ReportFailRunnable implements Runnable {

    final ReportActivity activity;

    public ReportFailRunnable(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ReportActivity.triggerRefreshItems(activity);
        ReportActivity.showResult(activity, false,R.string.report_fail);
    }
}
