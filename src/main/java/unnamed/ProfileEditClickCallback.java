/*
 * Throttled click handler whose only work is calling ProfileActivity.openOnePosts on the activity
 * it was built with.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.profile.ProfileActivity;

public class ProfileEditClickCallback extends ThrottledClickListener {
    final ProfileActivity activity;
    public ProfileEditClickCallback(final ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        ProfileActivity.openOnePosts(activity);
    }
}
