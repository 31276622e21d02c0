/*
 * Click handler for the boy button on the anonymity settings screen; it passes "m" as the target
 * gender to the screen's static selector.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.anonymity.AnonymitySettingActivity;

/** The boy button: only boys are to be matched. */
public class BoyButtonClickListener implements View.OnClickListener {
    final AnonymitySettingActivity activity;

    public BoyButtonClickListener(AnonymitySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AnonymitySettingActivity.selectTargetGender(activity, "m");
    }
}
