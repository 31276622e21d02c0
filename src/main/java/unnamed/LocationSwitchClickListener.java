/*
 * Forwards every click to the activity's static onLocationSwitchClicked, passing the activity
 * given at construction; the clicked view is ignored.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.anonymity.AnonymitySettingActivity;

/** The location switch of the anonymity settings. */
public class LocationSwitchClickListener implements View.OnClickListener {
    final AnonymitySettingActivity activity;

    public LocationSwitchClickListener(AnonymitySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AnonymitySettingActivity.onLocationSwitchClicked(activity);
    }
}
