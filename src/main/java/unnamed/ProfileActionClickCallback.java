/*
 * Throttled click handler that passes each accepted click to ProfileActivity.onActionClicked for
 * the activity it was built with.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.profile.ProfileActivity;

public class ProfileActionClickCallback extends ThrottledClickListener {
    final ProfileActivity activity;
    public ProfileActionClickCallback(final ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        ProfileActivity.onActionClicked(activity);
    }
}
