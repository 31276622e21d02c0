/*
 * Wraps SharedPreferences in one-line static calls keyed by a group name, which is the preferences
 * file name. Every call looks the file up afresh with MODE_PRIVATE. Writes go through apply, so
 * they are visible to later reads at once but reach disk in the background.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one value in the preferences file named by its group; the service process
 * serves these for every other process.
 */
public class SharedPreferencesUtils {

    private static SharedPreferences prefs(Context context, String group) {
        // The group string is the file name; different groups never share keys.
        return context.getSharedPreferences(group, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String group, String key, String value) {
        // apply does not report failure and does not block. Callers needing the write on disk
        // before going on get no signal here.
        prefs(context, group).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String group, String key, String defValue) {
        // Returns defValue when the key is missing. Reading a key stored as another type throws
        // ClassCastException.
        return prefs(context, group).getString(key, defValue);
    }

    public static void putInt(Context context, String group, String key, int value) {
        prefs(context, group).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String group, String key, int defValue) {
        return prefs(context, group).getInt(key, defValue);
    }

    public static void putLong(Context context, String group, String key, long value) {
        prefs(context, group).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String group, String key, long defValue) {
        return prefs(context, group).getLong(key, defValue);
    }

    public static void putFloat(Context context, String group, String key, float value) {
        prefs(context, group).edit().putFloat(key, value).apply();
    }

    public static float getFloat(Context context, String group, String key, float defValue) {
        return prefs(context, group).getFloat(key, defValue);
    }

    public static void putBoolean(Context context, String group, String key, boolean value) {
        prefs(context, group).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String group, String key, boolean defValue) {
        return prefs(context, group).getBoolean(key, defValue);
    }

    public static boolean contains(Context context, String group, String key) {
        // True for a key of any type, including one stored with a different put method.
        return prefs(context, group).contains(key);
    }

    public static void remove(Context context, String group, String key) {
        prefs(context, group).edit().remove(key).apply();
    }

    public static void clear(Context context, String group) {
        // Empties the whole group's file, not a single key.
        prefs(context, group).edit().clear().apply();
    }
}
