/*
 * Closes the settings screen when the attached view is clicked, by calling finish on the activity
 * given to the constructor.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.settings.activity.SettingsActivity;

/**
 * Click listener that closes SettingsActivity.
 */
public class SettingsBackClickListener implements View.OnClickListener {

    final SettingsActivity activity;

    public SettingsBackClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
