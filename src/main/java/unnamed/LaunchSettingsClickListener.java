/*
 * Keeps the activity and, on click, passes it to the static openLocationSettings; nothing else
 * happens here.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.anonymity.AnonymitySettingActivity;

/** The location error dialog's button that opens the system location settings. */
public class LaunchSettingsClickListener implements View.OnClickListener {
    final AnonymitySettingActivity activity;

    public LaunchSettingsClickListener(AnonymitySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AnonymitySettingActivity.openLocationSettings(activity);
    }
}
