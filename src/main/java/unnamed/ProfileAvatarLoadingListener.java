/*
 * Keeps the profile's avatar popup image in step with an image loader request. While loading, it
 * shows the cached avatar drawable, or the default large avatar when none is cached. On
 * completion, it caches the loaded drawable and shows the drawable returned by
 * getAvatarDrawableOrDefault.
 */
package unnamed;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.profile.ProfileActivity;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ProfileAvatarLoadingListener extends SimpleImageLoadingListener {
    final ProfileActivity activity;

    public ProfileAvatarLoadingListener(ProfileActivity p) {
        this.activity = p;
    }

    @Override
    public void onLoadingStarted(String uri, View v) {
        // A drawable cached by an earlier load serves as the placeholder, so the popup keeps
        // showing the previous avatar until the new one arrives.
        if (ProfileActivity.getAvatarDrawable(activity) != null) {
            ProfileActivity.getAvatarPopupView(activity).setImageDrawable(ProfileActivity.getAvatarDrawable(activity));
        } else {
            ProfileActivity.getAvatarPopupView(activity).setImageDrawable(ContextCompat.getDrawable
                    (ProfileActivity.getContext(activity),
                            R.drawable.default_large_avatar));
        }
    }

    @Override
    public void onLoadingComplete(String uri, View v, BaseBitmapDrawable bitmapDrawable) {
        ProfileActivity.cacheAvatarDrawable(activity, bitmapDrawable);
        ProfileActivity.getAvatarPopupView(activity).setImageDrawable(ProfileActivity
                .getAvatarDrawableOrDefault(activity));
    }
}
