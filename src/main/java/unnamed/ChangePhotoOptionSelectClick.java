/*
 * Switches the save setting to true when the photo option is clicked: the two option views swap
 * visibility, and UserManager stores the choice before a success result is shown.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.settings.activity.ChangePhotoAndVideoSaveActivity;

public class ChangePhotoOptionSelectClick implements View.OnClickListener {

    final ChangePhotoAndVideoSaveActivity activity;

    public ChangePhotoOptionSelectClick(final ChangePhotoAndVideoSaveActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Visibility doubles as the current state. Clicking while the photo view is hidden does
        // nothing, so a repeat click neither saves again nor shows the result again.
        if (ChangePhotoAndVideoSaveActivity.getPhotoOptionView(activity).isShown()) {
            ChangePhotoAndVideoSaveActivity.getVideoOptionView(activity).setVisibility(View.VISIBLE);
            // INVISIBLE keeps the view's layout space, so the surrounding layout does not shift.
            ChangePhotoAndVideoSaveActivity.getPhotoOptionView(activity).setVisibility(View.INVISIBLE);
            UserManager.getInstance().setPhotoVideoSave(true);
            ChangePhotoAndVideoSaveActivity.showPhotoSaveResult(
                    activity,
                    true,
                    R.string.settings_change_success);
        }
    }
}
