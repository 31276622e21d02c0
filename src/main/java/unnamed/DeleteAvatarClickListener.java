/*
 * Click handler that runs AnonymitySettingActivity's static deleteAvatar for the activity it was
 * built with, and keeps that activity for as long as the listener lives.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.anonymity.AnonymitySettingActivity;

/** The avatar popup's delete choice. */
public class DeleteAvatarClickListener implements View.OnClickListener {
    final AnonymitySettingActivity activity;

    public DeleteAvatarClickListener(AnonymitySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AnonymitySettingActivity.deleteAvatar(activity);
    }
}
