/*
 * Submit handler for the report screen that first shows the report_loading message, then sends the
 * report through the API for the screen's report type, with the selected reason id. Types 1 to 6
 * each go to a different service, and any other type sends nothing. Most branches hand results to
 * the screen's presenter, while the moment report uses its own success and error listeners.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.report.ReportActivity;

public class ReportSubmitListener extends ThrottledClickListener {

    final ReportActivity activity;

    public ReportSubmitListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        ReportActivity.showResult(activity, ReportActivity.getContext(activity), R.string.report_loading);

        // 按举报类型提交
        switch (ReportActivity.getReportType(activity)) {
            case 1:
                // The person report is keyed by user name, so the name goes through AssertHelper
                // first; type 4 repeats this check.
                AssertHelper.assertNotNullWithMessage("mUserName should not null.", ReportActivity.getUserName(activity));
                Analytics.onEvent("person_report");
                UserManager.getInstance().requestReportSpam(ReportActivity.getUserName(activity),ReportActivity.getSelectedType(activity),null,ReportActivity.getPresenter(activity));
                break;
            case 2:
                ReportSpamManager.getInstance().reportGroup(ReportActivity.getCurrentUserId(activity),ReportActivity.getGroupId(activity), ReportActivity.getSelectedType(activity),null,ReportActivity.getPresenter(activity));
                break;
            case 3:
                // Only the moment report reads its result through ReportSubmitSuccessListener and
                // ReportSubmitErrorListener, which reach the activity through this listener's
                // field.
                MomentApi2.reportMoment(ReportActivity.getCurrentUserId(activity), ReportActivity.getMomentId(activity), ReportActivity.getUserName(activity), ReportActivity.getSelectedType(activity),
                        null, new ReportSubmitSuccessListener(this), new ReportSubmitErrorListener(this));
                break;
            case 4:
                AssertHelper.assertNotNullWithMessage("mUserName should not null.", ReportActivity.getUserName(activity));
                VideoCallApi.reportVideo(ReportActivity.getUserName(activity), ReportActivity.getSelectedType(activity),
                        ReportActivity.getVideoChannel(activity), null, ReportActivity.getPresenter(activity));
                break;
            case 5:
                RpCircleApi.reportCircle(UserManager.getInstance().getAccessToken(), ReportActivity.getCircleId(activity), ReportActivity.getSelectedType(activity),
                        null, ReportActivity.getPresenter(activity));
                break;
            case 6:
                // getRoleEntity must return non-null here, or reading its role id throws
                // NullPointerException.
                UserManager.getInstance().requestReportRole(ReportActivity.getRoleUserId(activity), ReportActivity.getRoleEntity(activity).getRoleId(),
                        ReportActivity.getSelectedType(activity), null, ReportActivity.getPresenter(activity));
                break;
            default:
                break;
        }
    }
}
