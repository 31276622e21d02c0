/*
 * Toggles voice on the settings screen when a throttled click arrives, but only if the activity's
 * login check returns false. A true result leaves the setting unchanged.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.settings.activity.SettingsActivity;

/**
 * Click listener for the first settings item in SettingsActivity.
 */
public class SettingsFirstItemClickListener extends ThrottledClickListener {

    final SettingsActivity activity;

    public SettingsFirstItemClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        boolean isPreview = SettingsActivity.checkLoginInfo(activity);
        if (!isPreview) {
            SettingsActivity.toggleVoice(activity);
        }
    }
}
