package unnamed;

import android.view.View;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.chat.groupchat.activity.GroupChatSettingsActivity;

/**
 * 清除聊天记录 (Clear chat history) click handler
 * Shows a confirmation dialog, then deletes all messages and files
 */
public class CleanRecordClickHandler extends ThrottledClickListener {

    final GroupChatSettingsActivity activity;

    public CleanRecordClickHandler(GroupChatSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        // Nothing is deleted here; clearing only happens in CleanRecordConfirmListener after the
        // user confirms.
        activity.showOneButtonDialog(
                R.string.chat_slide_bar_clean_record_title,
                R.string.chat_slide_bar_clean_record_confirm,
                new CleanRecordConfirmListener(CleanRecordClickHandler.this)
        );
    }
}
