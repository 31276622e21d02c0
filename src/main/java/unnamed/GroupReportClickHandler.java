/*
 * Opens the report screen for the current group, reusing the constructor's Intent. Each click
 * retargets it to ReportActivity and adds report_type 2 and the group id.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.app.chat.groupchat.activity.GroupChatSettingsActivity;
import com.renvozo.shanliao.app.report.ReportActivity;

/**
 * Report group content click handler
 * Opens the ReportActivity with group report type
 */
public class GroupReportClickHandler extends ThrottledClickListener {

    final GroupChatSettingsActivity activity;
    final Intent intent;

    public GroupReportClickHandler(GroupChatSettingsActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onThrottledClick(View v) {
        intent.setClass(
                GroupChatSettingsActivity.getContext(activity),
                ReportActivity.class
        );
        intent.putExtra(
                "report_type",
                2
        );
        intent.putExtra(
                "intent_group_id",
                GroupChatSettingsActivity.getGroup(activity).getGroupId()
        );
        // Started with startActivity rather than for a result, so the settings screen gets no
        // callback when the report screen closes.
        activity.startActivity(intent);
    }
}
