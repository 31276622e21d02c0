/*
 * Click handler holding the pre-splash activity. On click it dismisses the dialog, opens the
 * system details page for this package, and then finishes the activity.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.renvozo.shanliao.app.startup.activity.PreSplashActivity;

/**
 * "Go to settings" on the permission dialog: opens this app's system settings page and leaves.
 */
public class PreSplashConfirmListener implements View.OnClickListener {

    final PreSplashActivity activity;

    public PreSplashConfirmListener(PreSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialog();
        // The package: URI built from getPackageName selects this app's own details page. finish
        // comes only after startActivity, so the settings page is started while this activity is
        // still alive.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
        activity.finish();
    }
}
