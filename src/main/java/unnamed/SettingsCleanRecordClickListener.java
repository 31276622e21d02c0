/*
 * Asks the user to confirm before clearing this chat's history, then acts only on that
 * confirmation. onClick hands a new ConfirmListener to the settings screen's confirm dialog. That
 * listener clears the session, posts the event and shows the result.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.chat.activity.ChatSettingsActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Clears this chat's history from the settings screen after the user confirms; the open chat
 * empties its list on the IntSetting(2) event.
 */
public class SettingsCleanRecordClickListener implements View.OnClickListener {
    final ChatSettingsActivity activity;

    public SettingsCleanRecordClickListener(ChatSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The title and confirm text come from string resources. Nothing is cleared here;
        // ConfirmListener runs only if the user confirms.
        ChatSettingsActivity.callShowConfirmDialog(activity, R.string.chat_slide_bar_clean_record_title,
                R.string.chat_slide_bar_clean_record_confirm, new ConfirmListener());
    }

    final class ConfirmListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // With no session key the stored messages are left alone, yet the event and the
            // success result below still go out.
            String key = ChatSettingsActivity.getUserEntity(activity).getSessionKey();
            if (key != null) {
                SessionManager.getInstance().clearLastMessage(key);
            }
            EventBus.getDefault().post(new IntSetting(2));
            ChatSettingsActivity.callShowChangeResult(activity, true, R.string.chat_slide_bar_clean_done);
        }
    }
}
