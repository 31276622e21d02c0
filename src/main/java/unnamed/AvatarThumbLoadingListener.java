/*
 * Image loader callback for ChatSettingsActivity; only successful loads matter, and failures keep
 * SimpleImageLoadingListener's no-op defaults.
 */
package unnamed;

import android.view.View;

import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.renvozo.shanliao.app.chat.activity.ChatSettingsActivity;

/**
 * Keeps the loaded avatar thumbnail on the chat settings screen and shows it in the header.
 */
public class AvatarThumbLoadingListener extends SimpleImageLoadingListener {
    final ChatSettingsActivity activity;

    public AvatarThumbLoadingListener(ChatSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, BaseBitmapDrawable drawable) {
        // A null drawable leaves both the stored drawable and the header image unchanged.
        if (drawable != null) {
            // Stored on the activity before it is shown, so later users of the field get the same
            // drawable.
            ChatSettingsActivity.setAvatarDrawable(activity, drawable);
            ChatSettingsActivity.getAvatarImage(activity).setImageDrawable(drawable);
        }
    }
}
