package unnamed;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.profile.ProfileActivity;

/**
 * Runs the failure path of a profile report: closes the loading dialog, then shows the report
 * failure message.
 */
class ReportFailRunnable implements Runnable {

    final ProfileReportResultCallback holder;

    ReportFailRunnable(final ProfileReportResultCallback holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.activity.dismissLoadingDialog();
        holder.activity.showConfirmDialog(false, R.string.report_fail);
    }
}
