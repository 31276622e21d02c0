/*
 * Callback for the notification item. Success does nothing, and on failure it opens the app's own
 * settings page through InputFocusHelper instead of showing a toast.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

class FallbackOpenCallback implements PermitGuidePresenter.Callback {

    final PermitGuidePresenter presenter;
    final Context context;

    FallbackOpenCallback(PermitGuidePresenter presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }


    @Override
    public void onOpenSucceeded(String packageName, String activityName) {

    }

    @Override
    public void onOpenFailed(String packageName, String activityName, String errorMessage, String toastResultMessage) {

        // For the one brand compared by name, the app settings page opens only when the special
        // setting is unavailable. Elsewhere it always opens.
        if (!Build.BRAND.equalsIgnoreCase("meizu")) {

            InputFocusHelper.openAppSettings(context);

        } else if (!InputFocusHelper.isSpecialSettingAvailable(context)) {

            InputFocusHelper.openAppSettings(context);

        }
    }
}
