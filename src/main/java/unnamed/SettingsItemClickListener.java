/*
 * On each click, asks the settings screen to refresh its update state through the activity's
 * static helper. The clicked view is not consulted.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.settings.activity.SettingsActivity;

/**
 * Click listener for a settings item on SettingsActivity.
 */
public class SettingsItemClickListener implements View.OnClickListener {

    final SettingsActivity activity;

    public SettingsItemClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SettingsActivity.refreshUpdateState(activity);
    }
}
