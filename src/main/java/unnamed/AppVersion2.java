/*
 * Answers version and installed-app questions through the application context from
 * BaseApplication, so callers need no Context of their own; only openApp uses the Activity it is
 * given. The version calls delegate to AppVersion.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.renvozo.library.application.BaseApplication;

/**
 * This app's version, and other installed apps, for the web bridge and the H5 modules.
 */
public final class AppVersion2 {
    private AppVersion2() {
    }

    public static int getVersionCode() {
        return AppVersion.getVersionCode(BaseApplication.getApplication());
    }

    public static String getVersionName() {
        return AppVersion.getVersionName(BaseApplication.getApplication());
    }

    public static boolean isAppInstalled(String packageName) {
        try {
            Context context = BaseApplication.getApplication();
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which becomes false; flags 0 asks for no extra details.
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Gives the same answer as isAppInstalled.
     */
    public static boolean isPackageInstalled(String packageName) {
        return isAppInstalled(packageName);
    }

    /** Starts the app's launcher screen; false when it has none. */
    public static boolean openApp(Activity activity, String packageName) {
        // This is null when the package is not installed or declares no launcher activity.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        activity.startActivity(intent);
        return true;
    }
}
