/*
 * Click handler that closes the profile screen by calling finish on its ProfileActivity, whichever
 * view was clicked.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.profile.ProfileActivity;

public class ProfileFinishClickListener implements View.OnClickListener {
    final ProfileActivity activity;
    public ProfileFinishClickListener(final ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
