/*
 * Starts a manual update check from the update-package screen, but first checks network
 * connectivity. When offline, it shows the network-disabled message and returns without creating a
 * checker.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.settings.activity.UpdatePackageActivity;

/**
 * Click listener for the download button on UpdatePackageActivity.
 * Checks network connectivity before starting the AppUpdateChecker.
 */
public class UpdatePackageDownloadClickListener implements View.OnClickListener {

    final UpdatePackageActivity activity;

    public UpdatePackageDownloadClickListener(UpdatePackageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtils.isNetworkConnected(UpdatePackageActivity.getContext(activity))) {
            UpdatePackageActivity.showToastWithContext(activity, UpdatePackageActivity.getContext(activity), R.string.common_network_disable, 0);
            return;
        }
        // Each connected click builds a new checker on the activity's context and starts its
        // manual check.
        AppUpdateChecker checker = new AppUpdateChecker(UpdatePackageActivity.getContext(activity));
        checker.checkUpdateManually();
    }
}
