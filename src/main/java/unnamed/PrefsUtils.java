/*
 * Static pass-throughs to SharedPreferencesUtils that supply the application object as the
 * context, so callers pass only a group, a key and a default or value. The application object must
 * already exist before any call, since every method reads it. Reads and writes for the same group
 * and key share storage whether they go through here or through SharedPreferencesUtils with that
 * application context.
 */
package unnamed;

import com.renvozo.library.application.BaseApplication;

/**
 * SharedPreferencesUtils on the application's context, for code that has no context at hand.
 */
public final class PrefsUtils {
    /**
     * No instances: every method is static and needs no state of its own.
     */
    private PrefsUtils() {
    }

    public static long getLong(String group, String key, long defValue) {
        return SharedPreferencesUtils.getLong(BaseApplication.getApplication(), group, key, defValue);
    }

    public static void putLong(String group, String key, long value) {
        SharedPreferencesUtils.putLong(BaseApplication.getApplication(), group, key, value);
    }

    public static int getInt(String group, String key, int defValue) {
        return SharedPreferencesUtils.getInt(BaseApplication.getApplication(), group, key, defValue);
    }

    public static void putInt(String group, String key, int value) {
        SharedPreferencesUtils.putInt(BaseApplication.getApplication(), group, key, value);
    }

    public static String getString(String group, String key, String defValue) {
        return SharedPreferencesUtils.getString(BaseApplication.getApplication(), group, key, defValue);
    }

    public static void putString(String group, String key, String value) {
        SharedPreferencesUtils.putString(BaseApplication.getApplication(), group, key, value);
    }
}
