package unnamed;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.profile.ProfileActivity;
import com.renvozo.shanliao.app.report.ReportActivity;

/**
 * Runs the failure path of a report. From the profile screen it closes the loading dialog, then
 * shows the report failure message; from the report screen it refreshes the items first.
 */
public class ReportFailRunnable implements Runnable {

    final ProfileReportResultCallback holder;
    final ReportActivity activity;

    ReportFailRunnable(final ProfileReportResultCallback holder) {
        this.holder = holder;
        this.activity = null;
    }

    public ReportFailRunnable(ReportActivity activity) {
        this.holder = null;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity != null) {
            ReportActivity.triggerRefreshItems(activity);
            ReportActivity.showResult(activity, false, R.string.report_fail);
            return;
        }
        ProfileActivity profile = holder.activity;
        profile.dismissLoadingDialog();
        profile.showConfirmDialog(false, R.string.report_fail);
    }
}
