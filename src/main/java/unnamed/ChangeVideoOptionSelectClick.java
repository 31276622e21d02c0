/*
 * Mirror of the photo option click: when the video view is visible, it hides it, shows the photo
 * view, stores false in UserManager and shows the success result.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.settings.activity.ChangePhotoAndVideoSaveActivity;

public class ChangeVideoOptionSelectClick implements View.OnClickListener {

    final ChangePhotoAndVideoSaveActivity activity;

    public ChangeVideoOptionSelectClick(final ChangePhotoAndVideoSaveActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Acts only while the video view is shown, so the two handlers take turns and each saves
        // once per switch.
        if (ChangePhotoAndVideoSaveActivity.getVideoOptionView(activity).isShown()) {
            ChangePhotoAndVideoSaveActivity.getVideoOptionView(activity).setVisibility(View.INVISIBLE);
            ChangePhotoAndVideoSaveActivity.getPhotoOptionView(activity).setVisibility(View.VISIBLE);
            // This false, and the true in the photo handler, are the only values this screen
            // passes to setPhotoVideoSave.
            UserManager.getInstance().setPhotoVideoSave(false);
            ChangePhotoAndVideoSaveActivity.showVideoSaveResult(
                    activity,
                    true,
                    R.string.settings_change_success);
        }
    }
}
