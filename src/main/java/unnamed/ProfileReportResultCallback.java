/*
 * Receives the report outcome and moves handling onto the UI thread: onSelected runs
 * ProfileReportSuccessTask and onSelectedNamed runs ReportFailRunnable.
 */
package unnamed;

import com.renvozo.shanliao.app.profile.ProfileActivity;

public class ProfileReportResultCallback implements SelectionListener {
    final ProfileActivity activity;

    public ProfileReportResultCallback(ProfileActivity p) {
        this.activity = p;
    }

    @Override
    public void onSelected(int position) {
        activity.runOnUiThread(new ProfileReportSuccessTask(this));
    }

    @Override
    public void onSelectedNamed(int position, String name) {
        activity.runOnUiThread(new ReportFailRunnable(this));
    }
}
