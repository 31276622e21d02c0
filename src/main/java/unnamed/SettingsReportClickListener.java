/*
 * Builds the report request for the peer on the settings screen and starts ReportActivity. onClick
 * fills report_type 1 with the user name, or report_type 6 with the user id and role.
 */
package unnamed;

import android.os.Parcelable;
import android.text.TextUtils;
import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.app.chat.activity.ChatSettingsActivity;
import com.renvozo.shanliao.app.report.ReportActivity;
import com.prirara.msg.relation.entity.UserEntity;

/**
 * Opens the report screen for the peer: by name when there is one, else by user id and role.
 */
public class SettingsReportClickListener implements View.OnClickListener {
    final ChatSettingsActivity activity;
    final Intent data;

    public SettingsReportClickListener(ChatSettingsActivity activity, Intent data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        UserEntity user = ChatSettingsActivity.getUserEntity(activity);
        // setClass retargets the Intent given at construction, so any extras it already carries go
        // along to ReportActivity.
        data.setClass(activity, ReportActivity.class);
        // TextUtils.isEmpty treats both null and "" as no name, so either one takes the
        // id-and-role branch.
        if (!TextUtils.isEmpty(user.getMainName())) {
            data.putExtra("report_type", 1);
            data.putExtra("intent_report_user_name", user.getMainName());
        } else {
            data.putExtra("report_type", 6);
            data.putExtra("intent_report_user_id", user.getUserId());
            data.putExtra("intent_report_role_info", (Parcelable) user.getRole());
        }
        activity.startActivity(data);
    }
}
