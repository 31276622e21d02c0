/*
 * Handles a reason chosen in the report popup: it closes the popup, shows a loading dialog, logs
 * the person_report event and sends the report through UserManager with the activity's report
 * callback.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.profile.ProfileActivity;

public class ProfileReportItemClickListener implements ReportPopupWindow.OnReportItemClickListener {
    final ProfileActivity activity;
    final ReportPopupWindow dialog;

    public ProfileReportItemClickListener(ProfileActivity p, ReportPopupWindow menu) {
        this.activity = p;
        this.dialog = menu;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position) {
        dialog.dismiss();
        activity.showLoadingDialog(activity, R.string.profile_report_loading);
        AnalyticsHelper.onEvent("person_report");
        // A user with a non-empty user name is reported as spam by name; otherwise the report goes
        // by user id and the id of the user's role. Either way, the reason type comes from the
        // popup for the clicked position.
        if (!TextUtils.isEmpty(ProfileActivity.getUser(activity).getUserName())) {
            UserManager.getInstance().requestReportSpam
                    (ProfileActivity.getUser
                            (activity).getUserName(), dialog.getReasonType(position), null,
                            ProfileActivity
                                    .getReportCallback(activity));
        } else {
            UserManager.getInstance().requestReportRole
                    (ProfileActivity.getUser(activity)
                            .getUserId(), ProfileActivity.getUser(activity).getRole()
                            .getRoleId(), dialog.getReasonType(position), null,
                            ProfileActivity.getReportCallback(activity));
        }
    }
}
