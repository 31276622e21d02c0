package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.app.common.permitguide.activity.PerimissionGuideActivity;
import com.renvozo.shanliao.app.settings.activity.SettingsActivity;

/**
 * Click listener for the permission guide item on SettingsActivity.
 * Opens the permission guide activity unless the activity's check says otherwise.
 */
public class SettingsPermissionGuideClickListener implements View.OnClickListener {

    final SettingsActivity activity;

    public SettingsPermissionGuideClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Despite its local name, the guide opens only when this check returns false.
        boolean isNotLoggedIn = SettingsActivity.checkLoginInfo(activity);
        if (!isNotLoggedIn) {
            // Not throttled, so quick repeated taps can start several guide activities.
            Intent intent = new Intent(activity, PerimissionGuideActivity.class);
            activity.startActivity(intent);
        }
    }
}
