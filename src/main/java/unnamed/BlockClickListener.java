/*
 * Click handler for the chat settings block switch. It shows a progress dialog and then asks
 * FriendManager to set the opposite of the current mute state, with the user's access token.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.chat.activity.ChatSettingsActivity;

/**
 * Blocks or unblocks the peer; the screen updates its switch when the mute event comes back.
 */
public class BlockClickListener implements View.OnClickListener {
    final ChatSettingsActivity activity;

    public BlockClickListener(ChatSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ChatSettingsActivity.callShowProgressDialog(activity);
        FriendManager.getInstance().setFriendMute(UserManager.getInstance().getAccessToken(),
                ChatSettingsActivity.getUserEntity(activity), !ChatSettingsActivity.isMuted(activity));
    }
}
