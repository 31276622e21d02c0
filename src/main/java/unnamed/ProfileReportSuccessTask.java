/*
 * Closes the loading dialog shown when the report was sent, then shows a confirm dialog with the
 * report_already string.
 */
package unnamed;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.profile.ProfileActivity;

class ProfileReportSuccessTask implements Runnable {
    final ProfileReportResultCallback parent;

    ProfileReportSuccessTask(ProfileReportResultCallback p) {
        this.parent = p;
    }

    @Override
    public void run() {
        parent.activity.dismissLoadingDialog();
        parent.activity.showConfirmDialog(true, R.string.report_already);
    }
}
