/*
 * Binds a tap to the static showAvatarPopup of the settings screen given at construction; the
 * clicked view is not consulted, so one instance can serve several views.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.anonymity.AnonymitySettingActivity;

/** Tapping the anonymous avatar opens the camera, album and delete choices. */
public class AnonymityAvatarClickListener implements View.OnClickListener {
    final AnonymitySettingActivity activity;

    public AnonymityAvatarClickListener(AnonymitySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AnonymitySettingActivity.showAvatarPopup(activity);
    }
}
