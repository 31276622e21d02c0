/*
 * Click handler on the anonymity settings screen that passes the value "f" to the activity's
 * static selectTargetGender for its own activity.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.anonymity.AnonymitySettingActivity;

/** The girl button: only girls are to be matched. */
public class GirlButtonClickListener implements View.OnClickListener {
    final AnonymitySettingActivity activity;

    public GirlButtonClickListener(AnonymitySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AnonymitySettingActivity.selectTargetGender(activity, "f");
    }
}
