package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.broastcastchat.activity.ChooseContactsActivity;

/**
 * Collapses search before closing the activity.
 * For the doodle screen: passes the cancel to the listener. Nothing happens when no listener is set.
 */
public class CancelClickListener implements View.OnClickListener {
    final ChooseContactsActivity activity;
    private final ChatDoodleFragment chat;

    public CancelClickListener(ChooseContactsActivity activity) {
        this.activity = activity;
        this.chat = null;
    }

    CancelClickListener(ChatDoodleFragment chat) {
        this.activity = null;
        this.chat = chat;
    }

    @Override
    public void onClick(View v) {
        if (chat != null) {
            if (chat.listener != null) {
                chat.listener.onCancel();
            }
            return;
        }

        ChooseContactsActivity.collapseSearch(activity);
        ChooseContactsActivity.closeActivity(activity);
    }
}
