/*
 * Wraps three SharedPreferences files derived from one base name. Strings, booleans, ints and
 * removal always use the private file. Only long values can target the multi-process file, through
 * the shared flag, and putStatic and getStatic use the third file. Every write is an asynchronous
 * apply().
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The analytics SDK's saved values: the app's own values, values shared by all its processes
 * (shared = true), and device values such as IMEI that are kept apart ("static").
 */
public class KeyValueStore {
    private static final String PREFS_NAME = "analytics_sdk";
    private final SharedPreferences prefs;
    private final SharedPreferences sharedPrefs;
    private final SharedPreferences staticPrefs;

    @SuppressWarnings("deprecation")
    public KeyValueStore(AnalyticsSettings settings) {
        Context context = settings.getContext();
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Only this file is opened with MODE_MULTI_PROCESS, and the deprecation suppression above
        // exists for that constant.
        sharedPrefs = context.getSharedPreferences(PREFS_NAME + "_shared", Context.MODE_MULTI_PROCESS);
        staticPrefs = context.getSharedPreferences(PREFS_NAME + "_static", Context.MODE_PRIVATE);
    }

    /**
     * Chooses the file for long values only. shared=false means the same private file that every
     * other type uses.
     */
    private SharedPreferences of(boolean shared) {
        return shared ? sharedPrefs : prefs;
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void put(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    /**
     * Defaults to the private file, so a long written with shared=true must also be read with
     * shared=true.
     */
    public void put(String key, long value) {
        put(key, value, false);
    }

    public void put(String key, long value, boolean shared) {
        of(shared).edit().putLong(key, value).apply();
    }

    public String get(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public boolean get(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public int get(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public long get(String key, long defValue) {
        return get(key, defValue, false);
    }

    public long get(String key, long defValue, boolean shared) {
        return of(shared).getLong(key, defValue);
    }

    /**
     * Java overload resolution sends this call to put(String, long), and putInt below to
     * put(String, int), so both land in the private file.
     */
    public void putLong(String key, long value) {
        put(key, value);
    }

    public long getLong(String key, long defValue) {
        return get(key, defValue);
    }

    public void putInt(String key, int value) {
        put(key, value);
    }

    /**
     * Resolves to get(String, int), the private file.
     */
    public int getInt(String key, int defValue) {
        return get(key, defValue);
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    /**
     * The static file is never touched by remove(), which only edits the private file.
     */
    public void putStatic(String key, String value) {
        staticPrefs.edit().putString(key, value).apply();
    }

    public String getStatic(String key, String defValue) {
        return staticPrefs.getString(key, defValue);
    }
}
