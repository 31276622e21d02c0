/*
 * Click handler that dismisses the activity's option dialog, whichever view was clicked.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.profile.ProfileActivity;

public class ProfileDialogDismissListener implements View.OnClickListener {
    final ProfileActivity activity;

    public ProfileDialogDismissListener(ProfileActivity p) {
        this.activity = p;
    }

    @Override
    public void onClick(View v) {
        ProfileActivity.getOptionDialog(activity).dismiss();
    }
}
