/*
 * Click handler that closes the friend edit popup, then calls showShareDialog with the clicked
 * view.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.profile.ProfileActivity;

public class ProfileMoreClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    public ProfileMoreClickListener(ProfileActivity p) {
        this.activity = p;
    }

    @Override
    public void onClick(View v) {
        ProfileActivity.getFriendEditPopup(activity).dismiss();
        ProfileActivity.showShareDialog(activity, v);
    }
}
