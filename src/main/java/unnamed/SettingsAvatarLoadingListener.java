/*
 * Image loader listener for ChatSettingsActivity that acts only when loading completes. The loaded
 * image goes through the activity's setLoadedAvatarDrawable, and the drawable that call returns is
 * set on the avatar ImageView.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.renvozo.shanliao.app.chat.activity.ChatSettingsActivity;

/**
 * Shows the full-size avatar in the settings popup once it loads, and keeps it for the next tap.
 */
public class SettingsAvatarLoadingListener extends SimpleImageLoadingListener {
    final ChatSettingsActivity activity;

    public SettingsAvatarLoadingListener(ChatSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, BaseBitmapDrawable loadedImage) {
        // A null image leaves the avatar unchanged. Failure and cancel use the empty callbacks
        // inherited from SimpleImageLoadingListener, so they change nothing either.
        if (loadedImage != null) {
            Drawable drawable = ChatSettingsActivity.setLoadedAvatarDrawable(activity, loadedImage);
            ChatSettingsActivity.getAvatarImageView(activity).setImageDrawable(drawable);
        }
    }
}
