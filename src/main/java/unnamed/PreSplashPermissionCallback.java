/*
 * Receives the three permission outcomes for the pre-splash activity and routes them to its static
 * helpers. A result continues startup, while both denial paths turn permissions into readable
 * names through PermissionUtils and show them in the denied dialog.
 */
package unnamed;

import com.renvozo.shanliao.app.startup.activity.PreSplashActivity;

/**
 * Outcome of the start's permission request: with every permission granted the start goes on,
 * otherwise the denied permissions are named in a dialog.
 */
public class PreSplashPermissionCallback implements PermissionCallback {

    final PreSplashActivity activity;

    public PreSplashPermissionCallback(PreSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean granted) {
        // granted is not read here: every onResult call moves on to startTaskHelper.
        PreSplashActivity.startTaskHelper(activity);
    }

    @Override
    public void onDenied(String[] permissions) {
        PreSplashActivity.showDeniedDialog(activity,
                PermissionUtils.getPermissionNames(PreSplashActivity.getActivityContext(activity), permissions));
    }

    @Override
    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        // grantResults is passed alongside so the helper can pair each permission with its result,
        // whereas onDenied hands over the whole array it receives.
        PreSplashActivity.showDeniedDialog(activity, PermissionUtils.getDeniedPermissionNames(
                PreSplashActivity.getActivityContext(activity), permissions, grantResults));
    }
}
