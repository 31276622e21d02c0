/*
 * Click handler for the enlarged avatar popup in ChatSettingsActivity.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.chat.activity.ChatSettingsActivity;

/**
 * A tap on the full-size avatar closes it.
 */
public class AvatarWindowClickListener implements View.OnClickListener {
    final ChatSettingsActivity activity;

    public AvatarWindowClickListener(ChatSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The popup may not exist yet, so a tap without one does nothing.
        if (ChatSettingsActivity.getAvatarPopup(activity) != null) {
            ChatSettingsActivity.getAvatarPopup(activity).dismiss();
        }
    }
}
