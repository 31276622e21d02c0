package unnamed;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.profile.ProfileActivity;

/**
 * Runs the failure path of a profile report: refreshes the role name, then shows the report
 * failure message.
 */
class ReportFailRunnable implements Runnable {

    final ProfileReportResultCallback holder;

    ReportFailRunnable(final ProfileReportResultCallback holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // The role name is refreshed before the message is shown.
        ProfileActivity.updateRoleName(holder.activity);
        ProfileActivity.showMessage(holder.activity, false, R.string.report_fail);
    }
}
