/*
 * The listener reuses the Intent it was built with: each click sets that Intent's target class and
 * remark extra, so any extras already in it go along too.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.app.chat.activity.ChatSettingsActivity;
import com.renvozo.shanliao.app.profile.ModifyRemarkActivity;

/**
 * Opens the remark editor with the current remark; the new one comes back as request 950.
 */
public class ChangeRemarkClickListener implements View.OnClickListener {
    final ChatSettingsActivity activity;
    final Intent data;

    public ChangeRemarkClickListener(ChatSettingsActivity activity, Intent data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        data.setClass(activity, ModifyRemarkActivity.class);
        // The remark is read at click time, so changes made after the listener was created are
        // included.
        data.putExtra("intent_remark", ChatSettingsActivity.getUserEntity(activity).getRemark());
        activity.startActivityForResult(data, 950);
    }
}
