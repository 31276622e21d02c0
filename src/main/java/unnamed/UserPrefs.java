/*
 * Wraps one private SharedPreferences file, opened through AppContext on every call, in typed
 * getters and setters whose key is a fixed name, an underscore and the id. Boolean options and
 * flags A to D read as true when unset; flag E and the two long values take the caller's default.
 * Writes go through apply, so they show in memory at once and reach disk later.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One-time options per user and flags and values per item (a chat, a session, a moment), kept in
 * one preferences file under keys that carry the id. Options and flags are on until reset.
 */
public class UserPrefs {
    private static final String NAME = "user_settings";

    private static SharedPreferences prefs() {
        return AppContext.get().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static boolean get(String key, long id, boolean defaultValue) {
        // Key example: key "user_option_a" with id 42 reads "user_option_a_42"; a negative id
        // gives "user_option_a_-42", so each id has its own entry.
        return prefs().getBoolean(key + "_" + id, defaultValue);
    }

    private static void set(String key, long id, boolean value) {
        prefs().edit().putBoolean(key + "_" + id, value).apply();
    }

    public static boolean isUserOptionA(long userId) {
        return get("user_option_a", userId, true);
    }

    public static void setUserOptionA(long userId, boolean value) {
        set("user_option_a", userId, value);
    }

    public static boolean isUserOptionB(long userId) {
        return get("user_option_b", userId, true);
    }

    public static void setUserOptionB(long userId, boolean value) {
        set("user_option_b", userId, value);
    }

    public static boolean isUserOptionC(long userId) {
        return get("user_option_c", userId, true);
    }

    public static void setUserOptionC(long userId, boolean value) {
        set("user_option_c", userId, value);
    }

    public static boolean isUserOptionD(long userId) {
        return get("user_option_d", userId, true);
    }

    public static void setUserOptionD(long userId, boolean value) {
        set("user_option_d", userId, value);
    }

    /**
     * Item flags share the file with user options; the different key names keep a user id and an
     * item id with the same number apart.
     */
    public static boolean isItemFlagA(long id) {
        return get("item_flag_a", id, true);
    }

    public static void setItemFlagA(long id, boolean value) {
        set("item_flag_a", id, value);
    }

    public static boolean isItemFlagB(long id) {
        return get("item_flag_b", id, true);
    }

    public static void setItemFlagB(long id, boolean value) {
        set("item_flag_b", id, value);
    }

    public static boolean isItemFlagC(long id) {
        return get("item_flag_c", id, true);
    }

    public static void setItemFlagC(long id, boolean value) {
        set("item_flag_c", id, value);
    }

    public static boolean isItemFlagD(long id) {
        return get("item_flag_d", id, true);
    }

    public static void setItemFlagD(long id, boolean value) {
        set("item_flag_d", id, value);
    }

    /**
     * Unlike flags A to D, the caller chooses what an unset flag reads as.
     */
    public static boolean isItemFlagE(long id, boolean defaultValue) {
        return get("item_flag_e", id, defaultValue);
    }

    public static void setItemFlagE(long id, boolean value) {
        set("item_flag_e", id, value);
    }

    public static long getItemValueA(long id, long defaultValue) {
        // Built inline rather than through get, since get only reads booleans; the key has the
        // same name, underscore, id form.
        return prefs().getLong("item_value_a_" + id, defaultValue);
    }

    public static void setItemValueA(long id, long value) {
        prefs().edit().putLong("item_value_a_" + id, value).apply();
    }

    public static long getItemValueB(long id, long defaultValue) {
        return prefs().getLong("item_value_b_" + id, defaultValue);
    }

    public static void setItemValueB(long id, long value) {
        prefs().edit().putLong("item_value_b_" + id, value).apply();
    }
}
