/*
 * Keeps per-role version numbers for the friendship list and the circle list, each role in its own
 * preference file. The role id is appended to userconfig to name the file, so role 42 uses
 * userconfig42. Every public method ignores non-positive role ids: setters then write nothing and
 * getters return the caller's default.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvozo.common.multiproc.sp.MultiProcessSharedPreferences;

public class VersionPrefs {

    private static SharedPreferences getPrefs(Context context, String name) {
        return MultiProcessSharedPreferences.getSharedPreferences(context, "userconfig" + name,
                Context.MODE_PRIVATE);
    }


    private static long getVersion(Context context, String name, String key,
                                     long defaultVersion) {
        return getPrefs(context, name).getLong(key, defaultVersion);
    }

    private static void putVersion(Context context, String name, String key,
                                     long version) {
        // commit writes synchronously, and its boolean result is ignored.
        SharedPreferences.Editor e = getPrefs(context, name).edit();
        e.putLong(key, version);
        e.commit();
    }


    public static void setFriendshipVersion(Context context, long role, long version) {
        if (role > 0) {
            putVersion(context, String.valueOf(role), "friendship_version", version);
        }
    }

    /**
     * Returns defaultVersion when the role id is not positive or when no version has been stored
     * for that role.
     */
    public static long getFriendshipVersion(Context context, long role, long defaultVersion) {
        if (role > 0) {
            return getVersion(context, String.valueOf(role), "friendship_version", defaultVersion);
        }
        return defaultVersion;
    }

    public static void setCircleListVersion(Context context, long role, long version) {
        if (role > 0) {
            putVersion(context, String.valueOf(role), "circle_list_version", version);
        }
    }

    public static long getCircleListVersion(Context context, long role, long defaultVersion) {
        if (role > 0) {
            return getVersion(context, String.valueOf(role), "circle_list_version", defaultVersion);
        }
        return defaultVersion;
    }




}
