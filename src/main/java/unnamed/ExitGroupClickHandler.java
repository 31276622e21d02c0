package unnamed;

import android.view.View;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.chat.groupchat.activity.GroupChatSettingsActivity;

/**
 * 退出群聊 (Exit group) click handler
 * Shows a confirmation dialog, then removes the current user from the group
 */
public class ExitGroupClickHandler extends ThrottledClickListener {

    final GroupChatSettingsActivity activity;

    public ExitGroupClickHandler(GroupChatSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        // The title reuses the clean-record title string; removal only happens in
        // ExitGroupConfirmListener after confirmation.
        activity.showOneButtonDialog(
                R.string.chat_slide_bar_clean_record_title,
                R.string.group_chat_settings_exit_confirm,
                new ExitGroupConfirmListener(ExitGroupClickHandler.this)
        );
    }
}
