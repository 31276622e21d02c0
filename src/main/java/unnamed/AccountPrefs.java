/*
 * Keeps the signed-in account's profile, role data and settings as key/value pairs in one private
 * preferences store named "user_account_preference", opened through a multi-process preferences
 * wrapper. Every getter calls getPrefs() again and passes its own default, so a key that was never
 * written returns that default and not null. Every setter goes through one of the three put
 * helpers at the end of the class, and each helper opens an editor, writes one key and calls
 * apply(). The class caches nothing, so the store is the only shared state, and a read returns
 * whatever the store holds at that moment.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvozo.common.multiproc.sp.MultiProcessSharedPreferences;

/**
 * All members are static, and the class is final and package-private. The key strings are the
 * names saved in the store, so renaming a key makes any value already saved under the old name
 * unreachable.
 */
final class AccountPrefs {

    /**
     * These empty-string defaults are what the matching getters return when their key was never
     * written, so a caller cannot tell an unset value from a stored empty string.
     */
    public static final String DEFAULT_BIRTHDAY = "";
    public static final String DEFAULT_USERNAME = "";
    public static final String DEFAULT_NICKNAME = "";
    public static final String DEFAULT_AVATAR = "";
    public static final String DEFAULT_ROLENAME = "";
    public static final String DEFAULT_ROLEAVATAR = "";
    public static final String DEFAULT_ROLEDESCRIPTION = "";
    public static final String DEFAULT_ROLE = "";
    public static final String LOGIN_USERNAME_KEY = "login_username";
    public static final String LOGIN_USERID_KEY = "login_userid";
    /**
     * getLoginUserId returns this when no id is stored. It is a string, so callers have to compare
     * the text "-1", not a number.
     */
    public static final String DEFAULT_USERID = "-1";
    public static final String ACCOUNT_NICKNAME_KEY = "account_nickname";
    public static final String ACCOUNT_GENDER_KEY = "account_gender";
    /**
     * getAccountGender returns this when nothing is stored. setAccountGender stores any int
     * without a range check.
     */
    public static final int DEFAULT_GENDER = 3;
    public static final String ACCOUNT_AVATAR_KEY = "account_avatar";
    public static final String ACCOUNT_PHONENUM_KEY = "account_phone";
    public static final String ACCOUNT_PHONEFLAG_KEY = "account_phone_flag";
    public static final String ACCOUNT_DESCRIPTION_KEY = "account_description";
    public static final String ACCOUNT_PHONENUM_REGISTER_KEY = "register_phone_num";
    public static final String ACCOUNT_PHONEFLAG_REGISTER_KEY = "register_phone_flag";
    public static final String ACCOUNT_BIND_TOKEN = "login_bind_token";
    public static final String ACCOUNT_LUCKY_COLOR_KEY = "account_lucky_color";
    public static final String ACCOUNT_BIRTHDAY_KEY = "account_birthday";
    public static final String ACCOUNT_REMIND_VOICE_KEY = "account_remind_voice";
    public static final String ACCOUNT_REMIND_VIBRATE_KEY = "account_remind_vibrate";
    public static final String ACCOUNT_MY_CIRCLES_PERMISSION_KEY = "account_my_circles_permission";
    public static final String ACCOUNT_LEVEL_KEY = "account_level";
    public static final String ACCOUNT_LIKED_KEY = "account_liked";
    public static final String ACCOUNT_IS_LOGGED_IN = "account_logged_in";
    public static final String ACCOUNT_PHOTO_VIDEO_SAVE_KEY = "account_photo_video_save";
    public static final String ACCOUNT_FEEDBACK_CONTACT_KEY = "account_feedback_contact";
    public static final String ACCOUNT_CP_OPEN_CLOSE_KEY = "account_cp_open_close";
    public static final String ACCOUNT_FIND_BY_PHONE_KEY = "account_find_by_phone";
    public static final String ACCOUNT_FIND_MOBILE_CONTACT_KEY = "account_find_mobile_contact";

    /**
     * These two flags have opposite defaults: on a store that holds neither key, isAccountLogout
     * reads true and isAccountConflict reads false.
     */
    public static final String ACCOUNT_IS_LOGOUT_KEY = "account_is_logout";
    public static final String ACCOUNT_IS_CONFLICT_KEY = "account_is_conflict";

    /**
     * When unset, role name, avatar and description read as empty strings, the role id as 0, the
     * destroyed flag as false and the role maximum as 1.
     */
    public static final String ACCOUNT_ROLENAME_KEY = "account_role_name";
    public static final String ACCOUNT_ROLEAVATAR_KEY = "account_role_avatar";
    public static final String ACCOUNT_ROLE_ID_KEY = "account_role_id";
    public static final String ACCOUNT_ROLE_IS_DESTROY_KEY = "account_role_is_destroy";
    public static final String ACCOUNT_ROLEDESCRIPTION_KEY = "account_role_description";
    /**
     * The role list is kept as one string, so callers must encode it before setAccountRoleList and
     * decode it themselves after getAccountRoleList.
     */
    public static final String ACCOUNT_ROLE_KEY = "account_role_list";
    public static final String ACCOUNT_ROLE_MAX_NUM = "account_role_max_num";

    /**
     * The store is looked up on every call, with the Application from AppForegroundTracker as the
     * context. Every accessor therefore depends on that call working when it runs. MODE_PRIVATE
     * limits the file to this app.
     */
    private static SharedPreferences getPrefs() {
        return MultiProcessSharedPreferences.getSharedPreferences(AppForegroundTracker.getApplication(), "user_account_preference", Context.MODE_PRIVATE);
    }

    public static void setLoginUserId(String loginUserId) {
        putString(LOGIN_USERID_KEY, loginUserId);
    }

    /**
     * Returns DEFAULT_USERID, "-1", until setLoginUserId has stored a value.
     */
    public static String getLoginUserId() {
        return getPrefs().getString(LOGIN_USERID_KEY, DEFAULT_USERID);
    }

    public static void setLoginUsername(String loginUsername) {
        putString(LOGIN_USERNAME_KEY, loginUsername);
    }

    public static String getLoginUsername() {
        return getPrefs().getString(LOGIN_USERNAME_KEY, DEFAULT_USERNAME);
    }

    public static void setAccountNickname(String accountNickname) {
        putString(ACCOUNT_NICKNAME_KEY, accountNickname);
    }

    public static String getAccountNickname() {
        return getPrefs().getString(ACCOUNT_NICKNAME_KEY, DEFAULT_NICKNAME);
    }

    public static void setAccountGender(int accountGender) {
        putInt(ACCOUNT_GENDER_KEY, accountGender);
    }

    /**
     * Falls back to DEFAULT_GENDER, 3, when no gender was saved.
     */
    public static int getAccountGender() {
        return getPrefs().getInt(ACCOUNT_GENDER_KEY, DEFAULT_GENDER);
    }

    public static void setAccountAvatar(String accountAvatar) {
        putString(ACCOUNT_AVATAR_KEY, accountAvatar);
    }

    public static String getAccountAvatar() {
        return getPrefs().getString(ACCOUNT_AVATAR_KEY, DEFAULT_AVATAR);
    }

    public static void setAccountPhone(String accountPhone) {
        putString(ACCOUNT_PHONENUM_KEY, accountPhone);
    }

    public static String getAccountPhone() {
        // The phone, phone flag and description getters use a literal empty string as their
        // default, not one of the named constants above.
        return getPrefs().getString(ACCOUNT_PHONENUM_KEY, "");
    }

    public static void setAccountPhoneFlag(String accountPhoneFlag) {
        putString(ACCOUNT_PHONEFLAG_KEY, accountPhoneFlag);
    }

    public static String getAccountPhoneFlag() {
        return getPrefs().getString(ACCOUNT_PHONEFLAG_KEY, "");
    }

    public static void setAccountDescription(String accountDescription) {
        putString(ACCOUNT_DESCRIPTION_KEY, accountDescription);
    }

    public static String getAccountDescription() {
        return getPrefs().getString(ACCOUNT_DESCRIPTION_KEY, "");
    }

    public static void setRegisterPhoneNum(String phoneNum) {
        putString(ACCOUNT_PHONENUM_REGISTER_KEY, phoneNum);
    }

    public static String getRegisterPhoneNum() {
        return getPrefs().getString(ACCOUNT_PHONENUM_REGISTER_KEY, "");
    }

    public static void setRegisterPhoneFlag(String phoneFlag) {
        putString(ACCOUNT_PHONEFLAG_REGISTER_KEY, phoneFlag);
    }

    public static String getRegisterPhoneFlag() {
        // The other phone-related getters default to an empty string, but this one returns "+86"
        // when nothing is stored.
        return getPrefs().getString(ACCOUNT_PHONEFLAG_REGISTER_KEY, "+86");
    }

    public static String getLoginBindToken() {
        return getPrefs().getString(ACCOUNT_BIND_TOKEN, "");
    }

    public static void setAccountLuckyColor(int color) {
        putInt(ACCOUNT_LUCKY_COLOR_KEY, color);
    }

    public static int getAccountLuckyColor() {
        // Lucky color reads 0 when unset. The int is saved and returned exactly as given.
        return getPrefs().getInt(ACCOUNT_LUCKY_COLOR_KEY, 0);
    }

    public static void setAccountBirthday(String birthday) {
        putString(ACCOUNT_BIRTHDAY_KEY, birthday);
    }

    public static String getAccountBirthday() {
        return getPrefs().getString(ACCOUNT_BIRTHDAY_KEY, DEFAULT_BIRTHDAY);
    }

    public static void setAccountRemindVoice(boolean isOpen) {
        putBoolean(ACCOUNT_REMIND_VOICE_KEY, isOpen);
    }

    public static boolean isAccountRemindVoice() {
        // Both reminder flags default to true, so a store without these keys reads them as true.
        return getPrefs().getBoolean(ACCOUNT_REMIND_VOICE_KEY, true);
    }

    public static void setAccountRemindVibrate(boolean isOpen) {
        putBoolean(ACCOUNT_REMIND_VIBRATE_KEY, isOpen);
    }

    public static boolean isAccountRemindVibrate() {
        return getPrefs().getBoolean(ACCOUNT_REMIND_VIBRATE_KEY, true);
    }

    public static void setAccountMyCirclesPermission(boolean isOpen) {
        putBoolean(ACCOUNT_MY_CIRCLES_PERMISSION_KEY, isOpen);
    }

    public static void setAccountLevel(int level) {
        putInt(ACCOUNT_LEVEL_KEY, level);
    }

    public static int getAccountLevel() {
        // Level defaults to 1, while liked count, lucky color and role id default to 0.
        return getPrefs().getInt(ACCOUNT_LEVEL_KEY, 1);
    }

    public static void setAccountLiked(int accountLiked) {
        putInt(ACCOUNT_LIKED_KEY, accountLiked);
    }

    public static int getAccountLiked() {
        return getPrefs().getInt(ACCOUNT_LIKED_KEY, 0);
    }

    public static void setAccountScore(int score) {
        // The two score keys are inline literals, not constants, so any code that reads them must
        // use exactly "account_score" and "account_next_level_score".
        putInt("account_score", score);
    }

    public static void setAccountNextLevelScore(int next_level_score) {
        putInt("account_next_level_score", next_level_score);
    }

    public static void setAccountFindByPhone(boolean isFindByPhone) {
        putBoolean(ACCOUNT_FIND_BY_PHONE_KEY, isFindByPhone);
    }

    public static void setAccountFindMobileContact(boolean isFindByPhone) {
        putBoolean(ACCOUNT_FIND_MOBILE_CONTACT_KEY, isFindByPhone);
    }

    public static void setAccountLoggedIn(boolean isLoginIn) {
        putBoolean(ACCOUNT_IS_LOGGED_IN, isLoginIn);
    }

    public static boolean isAccountLoggedIn() {
        // Defaults to false. This is a separate key from ACCOUNT_IS_LOGOUT_KEY, and writing one
        // flag never changes the other.
        return getPrefs().getBoolean(ACCOUNT_IS_LOGGED_IN, false);
    }

    public static void setAccountPhotoVideoSave(boolean isPhotoVideoSave) {
        putBoolean(ACCOUNT_PHOTO_VIDEO_SAVE_KEY, isPhotoVideoSave);
    }

    public static boolean isAccountPhotoVideoSave() {
        // The photo/video save flag and the CP toggle both read true when unset.
        return getPrefs().getBoolean(ACCOUNT_PHOTO_VIDEO_SAVE_KEY, true);
    }

    public static void setAccountCpOpenClose(boolean isCpOpenClose) {
        putBoolean(ACCOUNT_CP_OPEN_CLOSE_KEY, isCpOpenClose);
    }

    public static boolean isAccountCpOpenClose() {
        return getPrefs().getBoolean(ACCOUNT_CP_OPEN_CLOSE_KEY, true);
    }

    public static void setAccountFeedbackContact(String feedbackContact) {
        putString(ACCOUNT_FEEDBACK_CONTACT_KEY, feedbackContact);
    }

    public static String getAccountFeedbackContact() {
        return getPrefs().getString(ACCOUNT_FEEDBACK_CONTACT_KEY, "");
    }

    public static void setAccountConflict(boolean isConflict) {
        putBoolean(ACCOUNT_IS_CONFLICT_KEY, isConflict);
    }

    public static boolean isAccountConflict() {
        return getPrefs().getBoolean(ACCOUNT_IS_CONFLICT_KEY, false);
    }

    public static void setAccountLogout(boolean isLogout) {
        putBoolean(ACCOUNT_IS_LOGOUT_KEY, isLogout);
    }

    public static boolean isAccountLogout() {
        return getPrefs().getBoolean(ACCOUNT_IS_LOGOUT_KEY, true);
    }

    public static void setAccountRoleName(String accountRoleName) {
        putString(ACCOUNT_ROLENAME_KEY, accountRoleName);
    }

    public static String getAccountRoleName() {
        return getPrefs().getString(ACCOUNT_ROLENAME_KEY, DEFAULT_ROLENAME);
    }

    public static void setAccountRoleAvatar(String accountRoleAvatar) {
        putString(ACCOUNT_ROLEAVATAR_KEY, accountRoleAvatar);
    }

    public static String getAccountRoleAvatar() {
        return getPrefs().getString(ACCOUNT_ROLEAVATAR_KEY, DEFAULT_ROLEAVATAR);
    }

    public static void setAccountRoleId(int accountRoleId) {
        putInt(ACCOUNT_ROLE_ID_KEY, accountRoleId);
    }

    public static int getAccountRoleId() {
        return getPrefs().getInt(ACCOUNT_ROLE_ID_KEY, 0);
    }

    public static void setAccountRoleDestroyed(boolean isDestroyed) {
        putBoolean(ACCOUNT_ROLE_IS_DESTROY_KEY, isDestroyed);
    }

    public static boolean isAccountRoleDestroyed() {
        return getPrefs().getBoolean(ACCOUNT_ROLE_IS_DESTROY_KEY, false);
    }

    public static void setAccountRoleDescription(String accountRoleDescription) {
        putString(ACCOUNT_ROLEDESCRIPTION_KEY, accountRoleDescription);
    }

    public static String getAccountRoleDescription() {
        return getPrefs().getString(ACCOUNT_ROLEDESCRIPTION_KEY, DEFAULT_ROLEDESCRIPTION);
    }

    /**
     * @param accountRole 角色数组
     */
    public static void setAccountRoleList(String accountRole) {
        putString(ACCOUNT_ROLE_KEY, accountRole);
    }

    /**
     * @return 角色数组
     */
    public static String getAccountRoleList() {
        // Returns DEFAULT_ROLE, an empty string, when no list was saved, so anything that decodes
        // the result must accept that value.
        return getPrefs().getString(ACCOUNT_ROLE_KEY, DEFAULT_ROLE);
    }

    public static void setAccountRoleMaxNum(int maxNum) {
        putInt(ACCOUNT_ROLE_MAX_NUM, maxNum);
    }

    public static int getAccountRoleMaxNum() {
        // Defaults to 1, so the reported maximum is 1 until a value is saved.
        return getPrefs().getInt(ACCOUNT_ROLE_MAX_NUM, 1);
    }

    /**
     * Each put helper opens a fresh editor for a single key. Setting several fields therefore
     * issues several separate apply() calls instead of one batched edit. apply() returns void, so
     * no write result reaches the caller.
     */
    private static void putString(String key, String value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Unlike putString and putInt this helper is public, so code outside these setters can write
     * any boolean key directly. The key is not checked against the constants above.
     */
    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    private static void putInt(String key, int value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt(key, value);
        editor.apply();
    }

}
