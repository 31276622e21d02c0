/*
 * Click handler for the no-limit button: on each click it passes "n" and the activity it was built
 * with to AnonymitySettingActivity's static selectTargetGender.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.anonymity.AnonymitySettingActivity;

/** The no-limit button: either gender is matched. */
public class NoLimitButtonClickListener implements View.OnClickListener {
    final AnonymitySettingActivity activity;

    public NoLimitButtonClickListener(AnonymitySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AnonymitySettingActivity.selectTargetGender(activity, "n");
    }
}
