/*
 * Avatar click handler. It logs the person_avatar analytics event, then calls showAvatarPopup with
 * the clicked view.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.profile.ProfileActivity;

public class ProfileAvatarClickListener implements View.OnClickListener {
    final ProfileActivity activity;
    public ProfileAvatarClickListener(final ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AnalyticsHelper.onEvent("person_avatar");
        ProfileActivity.showAvatarPopup(activity, v);
    }
}
