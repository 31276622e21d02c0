/*
 * Static helpers that either hide the soft keyboard through KeyboardUtils or launch settings and
 * other apps' screens. Every launch goes through start(), which adds NEW_TASK, so a non-activity
 * context such as the application context can be passed.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/** Hides the soft keyboard, and opens the system and vendor settings the permission guide points to. */
public class InputFocusHelper {
    private static final String MEIZU_APP_SECURITY = "com.meizu.safe.security.SHOW_APPSEC";

    public static void hideSoftInput(Context context) {
        KeyboardUtils.hideKeyboard(context);
    }

    public static void hideKeyboard(Context context) {
        KeyboardUtils.hideKeyboard(context);
    }

    private static void start(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** This app's page in the system settings. */
    public static void openAppSettings(Context context) {
        // The package URI selects this app's own details page.
        start(context, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null)));
    }

    /** The battery optimisation (doze) list, where the app can be let run in the background. */
    public static void openDozeSetting(Context context) {
        // No package is passed, so this opens the full optimisation list rather than a prompt for
        // this app.
        start(context, new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
    }

    /** Opens the vendor's permission page for this app (Meizu); false when the device has none. */
    public static boolean isSpecialSettingAvailable(Context context) {
        Intent intent = new Intent(MEIZU_APP_SECURITY);
        intent.putExtra("packageName", context.getPackageName());
        try {
            // Despite its name, this launches the vendor screen immediately, and true means it
            // opened. On devices with no activity for the action, startActivity throws
            // ActivityNotFoundException, which becomes false.
            start(context, intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /** Launches another app; throws when it is not installed. */
    public static void openPackage(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // getLaunchIntentForPackage returns null when the package is absent or has no launcher
        // activity. The same exception type as a failed start is thrown, so callers can handle
        // both cases one way.
        if (intent == null) {
            throw new ActivityNotFoundException(packageName);
        }
        start(context, intent);
    }

    public static void openActivity(Context context, String packageName, String activityName) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, activityName));
        // An explicit component. Starting it throws ActivityNotFoundException when it does not
        // exist, and SecurityException when it is not exported.
        start(context, intent);
    }
}
