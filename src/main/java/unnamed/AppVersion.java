/*
 * Reads this app's own package data from PackageManager: the version name and code from its
 * PackageInfo, and an integer entry named SERVER_VERSION_CODE from the application meta-data,
 * returned as text.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppVersion {

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    /**
     * Returns null if the lookup throws NameNotFoundException; getVersionName and getVersionCode
     * read their field straight from this result.
     */
    public static PackageInfo getPackageInfo(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return packageInfo;
    }

    public static String getServerVersionCode(Context context) {
        String result = null;
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getInt gives 0 when the key is absent or not an int, so that case yields "0";
            // null comes back only when the lookup throws.
            int code = appInfo.metaData.getInt("SERVER_VERSION_CODE");
            result = Integer.toString(code);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return result;
    }
}
