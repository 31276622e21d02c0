/*
 * Stores per-user boolean flags in one private preferences file, appending the user or other id to
 * each key so accounts never share a flag. Every getter reopens the file through the application
 * object. Every setter writes with apply, so the in-memory value changes at once while the disk
 * write finishes later.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvozo.library.application.BaseApplication;

/** One-time flags kept per user: tips shown, permission requests made, database migration. */
public final class PreferenceHelper {

    private static final String NAME = "preference_helper";

    private PreferenceHelper() {
    }

    private static SharedPreferences prefs() {
        // Needs the application object to exist already; the file is fetched on every access
        // rather than held in a field.
        return BaseApplication.getApplication().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean isInvitationNeedShowCpTip(long userId) {
        // Defaults to true, so a user with no entry still sees the tip. Example: user 42 reads the
        // key invitation_cp_tip_42.
        return prefs().getBoolean("invitation_cp_tip_" + userId, true);
    }

    public static void setInvitationNeedShowCpTip(long userId, boolean show) {
        prefs().edit().putBoolean("invitation_cp_tip_" + userId, show).apply();
    }

    public static void setMigrateDbCompatConfig(long userId, boolean migrate) {
        prefs().edit().putBoolean("migrate_db_compat_" + userId, migrate).apply();
    }

    /** True until the user's first video call access has asked for its permissions. */
    public static boolean isVideoCallFirstAccessFlag(long userId) {
        // Defaults to true, so a user with no stored entry counts as not yet asked.
        return prefs().getBoolean("video_call_first_access_" + userId, true);
    }

    public static void setVideoCallFirstAccessFlag(long userId, boolean first) {
        prefs().edit().putBoolean("video_call_first_access_" + userId, first).apply();
    }

    /** True once the video call page has been opened (and asked for location) for this id. */
    public static boolean isVideoCallFirstOpen(long id) {
        // Unlike the other flags this defaults to false, so an id that was never stored reports
        // not yet opened.
        return prefs().getBoolean("video_call_first_open_" + id, false);
    }

    public static void setVideoCallFirstOpen(long id, boolean opened) {
        prefs().edit().putBoolean("video_call_first_open_" + id, opened).apply();
    }
}
