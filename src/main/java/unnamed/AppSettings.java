/*
 * Static facade over app preferences, in three groups. Global flags and the option level go
 * straight to GlobalPrefs. Per-user flags go to UserPrefs under the current SessionManager user
 * id, read anew on every call. Per-item flags and values go to UserPrefs under a caller-supplied
 * long key. The final four methods skip those helpers and store two guide flags directly in the
 * "global_settings" SharedPreferences file. Each reset method writes false and never true, so for
 * these flags this class can only clear what something else has set.
 */
package unnamed;

public class AppSettings {

    public static boolean isOptionA() {
        return GlobalPrefs.isOptionA();
    }

    public static void resetOptionA() {
        GlobalPrefs.setOptionA(false);
    }

    public static boolean isOptionB() {
        return GlobalPrefs.isOptionB();
    }

    public static void resetOptionB() {
        GlobalPrefs.setOptionB(false);
    }

    public static boolean isOptionC() {
        return GlobalPrefs.isOptionC();
    }

    public static void resetOptionC() {
        GlobalPrefs.setOptionC(false);
    }

    /**
     * The user id is looked up at call time, so after a session switch the same call reads or
     * writes another user's value.
     */
    public static void setUserOptionA(boolean flag) {
        UserPrefs.setUserOptionA(SessionManager.getInstance().getUserId(), flag);
    }

    public static boolean isUserOptionA() {
        return UserPrefs.isUserOptionA(SessionManager.getInstance().getUserId());
    }

    public static int getOptionLevel() {
        return GlobalPrefs.getOptionLevel();
    }

    public static void setOptionLevel(int value) {
        GlobalPrefs.setOptionLevel(value);
    }

    public static boolean isOptionD() {
        return GlobalPrefs.isOptionD();
    }

    public static void resetOptionD() {
        GlobalPrefs.setOptionD(false);
    }

    public static boolean isUserOptionB() {
        return UserPrefs.isUserOptionB(SessionManager.getInstance().getUserId());
    }

    /**
     * Clears the flag only for whichever user the session currently holds, leaving other users'
     * entries as they were.
     */
    public static void resetUserOptionB() {
        UserPrefs.setUserOptionB(SessionManager.getInstance().getUserId(), false);
    }

    public static boolean isUserOptionC() {
        return UserPrefs.isUserOptionC(SessionManager.getInstance().getUserId());
    }

    public static void resetUserOptionC() {
        UserPrefs.setUserOptionC(SessionManager.getInstance().getUserId(), false);
    }

    public static boolean isUserOptionD() {
        return UserPrefs.isUserOptionD(SessionManager.getInstance().getUserId());
    }

    public static void resetUserOptionD() {
        UserPrefs.setUserOptionD(SessionManager.getInstance().getUserId(), false);
    }

    /**
     * Item flags are keyed only by the given key, with no user id, unlike the user options above.
     */
    public static boolean isItemFlagA(long key) {
        return UserPrefs.isItemFlagA(key);
    }

    public static void resetItemFlagA(long key) {
        UserPrefs.setItemFlagA(key, false);
    }

    public static boolean isItemFlagB(long key) {
        return UserPrefs.isItemFlagB(key);
    }

    public static void resetItemFlagB(long key) {
        UserPrefs.setItemFlagB(key, false);
    }

    public static boolean isItemFlagC(long key) {
        return UserPrefs.isItemFlagC(key);
    }

    public static void resetItemFlagC(long key) {
        UserPrefs.setItemFlagC(key, false);
    }

    public static boolean isItemFlagD(long key) {
        return UserPrefs.isItemFlagD(key);
    }

    public static void resetItemFlagD(long key) {
        UserPrefs.setItemFlagD(key, false);
    }

    /**
     * Reads flag E, passing true as the default.
     */
    public static boolean isItemFlagE(long itemId) {
        return UserPrefs.isItemFlagE(itemId, true);
    }

    public static void resetItemFlagE(long key) {
        UserPrefs.setItemFlagE(key, false);
    }

    /**
     * The caller's default comes back when nothing has been stored under the key.
     */
    public static long getItemValueA(long key, long defaultValue) {
        return UserPrefs.getItemValueA(key, defaultValue);
    }

    public static void setItemValueA(long key, long value) {
        UserPrefs.setItemValueA(key, value);
    }

    public static long getItemValueB(long key, long defaultValue) {
        return UserPrefs.getItemValueB(key, defaultValue);
    }

    public static void setItemValueB(long key, long value) {
        UserPrefs.setItemValueB(key, value);
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE; the flag reads as false until setMaskAddFriendGuideShown
     * stores a value.
     */
    public static boolean isMaskAddFriendGuideShown() { return AppContext.get().getSharedPreferences("global_settings", 0).getBoolean("mask_add_friend_guide_shown", false); }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * read right after sees the new value.
     */
    public static void setMaskAddFriendGuideShown(boolean shown) { AppContext.get().getSharedPreferences("global_settings", 0).edit().putBoolean("mask_add_friend_guide_shown", shown).apply(); }

    /**
     * Negates the stored flag: true until markFilterGuideShown runs once, false from then on;
     * nothing in this class sets the key back to false.
     */
    public static boolean shouldShowFilterGuide() { return !AppContext.get().getSharedPreferences("global_settings", 0).getBoolean("filter_guide_shown", false); }

    public static void markFilterGuideShown() { AppContext.get().getSharedPreferences("global_settings", 0).edit().putBoolean("filter_guide_shown", true).apply(); }
}
