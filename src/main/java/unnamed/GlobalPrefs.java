/*
 * Static accessors for flags and a level kept in one private preferences file. Every call opens
 * the file by name through AppContext. Writes use apply, so they are saved to disk asynchronously
 * but read back at once within this process.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Device-wide one-time options (guides and tips shown until reset) and the option level, kept in
 * one preferences file. Options are on until they are reset.
 */
public class GlobalPrefs {
    private static final String NAME = "global_settings";

    private static SharedPreferences prefs() {
        return AppContext.get().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static boolean get(String key) {
        // The default of true means an option that was never written reads as on until it is set
        // to false.
        return prefs().getBoolean(key, true);
    }

    private static void set(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static boolean isOptionA() {
        return get("option_a");
    }

    public static void setOptionA(boolean value) {
        set("option_a", value);
    }

    public static boolean isOptionB() {
        return get("option_b");
    }

    public static void setOptionB(boolean value) {
        set("option_b", value);
    }

    public static boolean isOptionC() {
        return get("option_c");
    }

    public static void setOptionC(boolean value) {
        set("option_c", value);
    }

    public static boolean isOptionD() {
        return get("option_d");
    }

    public static void setOptionD(boolean value) {
        set("option_d", value);
    }

    public static int getOptionLevel() {
        // The level reads 0 until it is set.
        return prefs().getInt("option_level", 0);
    }

    public static void setOptionLevel(int value) {
        prefs().edit().putInt("option_level", value).apply();
    }
}
