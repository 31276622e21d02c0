/*
 * Throttled save handler. It shows a saving dialog and asks FriendManager to set mute for the
 * profile's user using the access token. It then dismisses the friend edit popup.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.profile.ProfileActivity;

public class ProfileSaveClickCallback extends ThrottledClickListener {
    final ProfileActivity activity;
    public ProfileSaveClickCallback(final ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        activity.showLoadingDialog(ProfileActivity.getContext(activity), R.string.settings_saving);
        // The mute value is the opposite of isBlocked. For example, a blocked user (true) sends
        // false.
        FriendManager.getInstance().setFriendMute(UserManager.getInstance().getAccessToken(), ProfileActivity.getUser(activity), !ProfileActivity.isBlocked(activity));
        ProfileActivity.getFriendEditPopup(activity).dismiss();
    }
}
