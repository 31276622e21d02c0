/*
 * Toggles vibration on the settings screen when a throttled click arrives, but only if the
 * activity's login check returns false. A true result leaves vibration unchanged.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.settings.activity.SettingsActivity;

/**
 * Click listener for the second settings item in SettingsActivity.
 */
public class SettingsSecondItemClickListener extends ThrottledClickListener {

    final SettingsActivity activity;

    public SettingsSecondItemClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        boolean isLoginOff = SettingsActivity.checkLoginInfo(activity);
        if (!isLoginOff) {
            SettingsActivity.toggleVibration(activity);
        }
    }
}
