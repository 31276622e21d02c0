package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.settings.activity.SettingsActivity;

/**
 * Click listener for the log-out button on SettingsActivity.
 * Hands a SettingsLogOutRefreshRunnable to the activity after its preparatory calls.
 */
public class SettingsLogOutClickListener implements View.OnClickListener {

    final SettingsActivity activity;

    public SettingsLogOutClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // These run in this order before the logout runnable is handed over.
        SettingsActivity.refreshUpdateBadge(activity);
        SettingsActivity.showLogoutDialogFor(activity);
        // Logout itself is deferred to runWithCheck, which decides whether the runnable runs.
        SettingsActivity.runWithCheck(activity, new SettingsLogOutRefreshRunnable(this));
    }
}
