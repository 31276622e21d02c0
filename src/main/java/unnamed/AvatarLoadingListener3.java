/*
 * Image-loading listener for the profile avatar. When a load completes with a drawable, it stores
 * that drawable on ProfileActivity and shows it in the activity's avatar view.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.profile.ProfileActivity;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class AvatarLoadingListener3 extends SimpleImageLoadingListener {
    final ProfileActivity activity;
    public AvatarLoadingListener3(final ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, BaseBitmapDrawable drawable) {
        // A null drawable leaves both the stored avatar and the view unchanged.
        if (drawable != null) {
            ProfileActivity.setAvatarDrawable(activity, drawable);
            ProfileActivity.getAvatarView(activity).setImageDrawable(drawable);
        }
    }
}
