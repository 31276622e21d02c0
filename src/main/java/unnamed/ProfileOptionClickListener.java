/*
 * Click handler that closes the stranger popup, then calls showShareDialog with the clicked view.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.profile.ProfileActivity;

public class ProfileOptionClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    public ProfileOptionClickListener(ProfileActivity p) {
        this.activity = p;
    }

    @Override
    public void onClick(View v) {
        ProfileActivity.getStrangerPopup(activity).dismiss();
        ProfileActivity.showShareDialog(activity, v);
    }
}
