/*
 * Click handler that picks a popup by relationship. A friend gets the friend edit popup and anyone
 * else gets the stranger popup; each receives the clicked view.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.profile.ProfileActivity;

public class ProfileToggleClickListener implements View.OnClickListener {
    final ProfileActivity activity;
    public ProfileToggleClickListener(final ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (ProfileActivity.isFriend(activity)) {
            ProfileActivity.showFriendEditPopup(activity, v);
        } else {
            ProfileActivity.showStrangerPopup(activity, v);
        }
    }
}
