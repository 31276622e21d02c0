/*
 * Click handler for MediaPlayerActivity's PictureOptionPopup; a click only dismisses the popup and
 * leaves the player open.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.chat.base.activity.MediaPlayerActivity;

public class MediaPlayerDismissListener implements View.OnClickListener {

    final MediaPlayerActivity activity;
    final PictureOptionPopup dialog;
    
    public MediaPlayerDismissListener(MediaPlayerActivity activity, PictureOptionPopup dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
