/*
 * Forward option in MediaPlayerActivity's PictureOptionPopup: a click closes the popup and opens
 * ChooseFriendToForwardActivity with the player's message attached as an extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.app.chat.base.activity.ChooseFriendToForwardActivity;
import com.renvozo.shanliao.app.chat.base.activity.MediaPlayerActivity;

public class MediaPlayerForwardListener implements View.OnClickListener {

    final MediaPlayerActivity activity;
    final PictureOptionPopup dialog;

    public MediaPlayerForwardListener(MediaPlayerActivity activity, PictureOptionPopup dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        
        dialog.dismiss();
        
        Intent intent = new Intent(activity, ChooseFriendToForwardActivity.class);
        // The receiving screen looks the message up under the "message_msg_entity" key, so the key
        // must match there.
        intent.putExtra("message_msg_entity", MediaPlayerActivity.getMessageEntity(activity));
        
        activity.startActivity(intent);
    }
}
