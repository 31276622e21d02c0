/*
 * Static accessors over one multi-process SharedPreferences file, so a value written in one
 * process can be read in another. Every call fetches the preferences through prefs() with the
 * application context from AppContextHolder, then reads with a default or writes with apply().
 * Keys are either fixed constants or built by joining a user name, user id or session id with a
 * suffix.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvozo.common.multiproc.sp.MultiProcessSharedPreferences;

/**
 * Stored choices of the anonymous-chat identity screens, the chat input and the camera: the
 * anonymity settings (JSON), the identity list, the input draft and effect, camera and flash
 * modes per user, the nearby filter and unread counts per session.
 */
public class IdentityPrefs {
    private static final String NAME = "identity_preference";
    private static final String KEY_SETTING = "anonymity_setting";
    private static final String KEY_IDENTITY_LIST = "anonymity_identity_list";
    private static final String KEY_TAG_NAME = "anonymity_tag_name";
    private static final String KEY_DRAFT = "input_draft";
    private static final String KEY_EFFECT_ID = "input_effect_id";
    private static final String KEY_CHAT_CLOSED = "chat_closed";
    private static final String KEY_LAST_LOCATION_TIME = "last_location_time";
    private static final String KEY_LOCATION = "anonymity_location";

    /**
     * Called anew by every accessor; no instance is kept in a field.
     */
    private static SharedPreferences prefs() {
        return MultiProcessSharedPreferences.getSharedPreferences(AppContextHolder.getContext(), NAME,
                Context.MODE_PRIVATE);
    }

    public static void save(String settingJson) {
        // apply() queues the write and returns at once, so a failed write is not reported to the
        // caller.
        prefs().edit().putString(KEY_SETTING, settingJson).apply();
    }

    public static String load() {
        return prefs().getString(KEY_SETTING, null);
    }

    /**
     * Returns the same value as load() under another name.
     */
    public static String getSettingJson() {
        return load();
    }

    public static String getIdentityListJson() {
        return prefs().getString(KEY_IDENTITY_LIST, null);
    }

    public static void setIdentityListJson(String json) { prefs().edit().putString(KEY_IDENTITY_LIST, json).apply(); }

    public static void setTagName(String tagName) { prefs().edit().putString(KEY_TAG_NAME, tagName).apply(); }

    public static String getTagName() {
        // A missing tag name reads as an empty string, not null as the setting and the list do.
        return prefs().getString(KEY_TAG_NAME, "");
    }

    public static void saveDraft(String draft) {
        prefs().edit().putString(KEY_DRAFT, draft).apply();
    }

    public static String loadDraft() {
        return prefs().getString(KEY_DRAFT, "");
    }

    /** The text effect last picked for the input; 0 for none. */
    public static int getEffectId() {
        return prefs().getInt(KEY_EFFECT_ID, 0);
    }

    public static void setEffectId(int effectId) {
        prefs().edit().putInt(KEY_EFFECT_ID, effectId).apply();
    }

    public static void setChatClosed(boolean closed) {
        prefs().edit().putBoolean(KEY_CHAT_CLOSED, closed).apply();
    }

    public static long getLastLocationTime() {
        // 0 when no time has been stored yet.
        return prefs().getLong(KEY_LAST_LOCATION_TIME, 0);
    }

    public static void setLastLocationTime(long time) {
        prefs().edit().putLong(KEY_LAST_LOCATION_TIME, time).apply();
    }

    /** The address last located for anonymity matching; null before the first. */
    public static String getLocation() {
        return prefs().getString(KEY_LOCATION, null);
    }

    public static void setLocation(String address) {
        prefs().edit().putString(KEY_LOCATION, address).apply();
    }

    /** 0 photo, 1 video. */
    public static int getCameraType(String userName) {
        // Example: userName "li" reads the key "li_camera_type"; a null name yields
        // "null_camera_type" by string concatenation.
        return prefs().getInt(userName + "_camera_type", 0);
    }

    public static int getFlashMode(String userName) {
        return prefs().getInt(userName + "_flash_mode", 0);
    }

    public static int getFlashState(String userName) {
        return prefs().getInt(userName + "_flash_state", 0);
    }

    public static boolean isMobileContactEnabled(String userName) {
        return prefs().getBoolean(userName + "_mobile_contact", false);
    }

    public static void setMobileContactEnabled(String userName, boolean enabled) {
        prefs().edit().putBoolean(userName + "_mobile_contact", enabled).apply();
    }

    public static int getNearbyGenderType(String userId) {
        return prefs().getInt(userId + "_nearby_gender", 0);
    }

    public static void setNearbyGenderType(String userId, int genderType) {
        prefs().edit().putInt(userId + "_nearby_gender", genderType).apply();
    }

    public static boolean hasNearbyLocation(String userId) {
        // True once setNearbyGenderType has stored a value for this user, even 0, which
        // getNearbyGenderType also returns when nothing is stored.
        return prefs().contains(userId + "_nearby_gender");
    }

    public static int getFriendCount(String sessionId) {
        // These counts are only read here; a missing count is 0.
        return prefs().getInt(sessionId + "_friend_count", 0);
    }

    public static int getGroupCount(String sessionId) {
        return prefs().getInt(sessionId + "_group_count", 0);
    }
}
