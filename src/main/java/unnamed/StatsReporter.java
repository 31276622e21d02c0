/*
 * Sends diagnostics to MobclickAgent. Throwables go to reportError; every other method passes an
 * event id and key/value pairs to report(), which merges them over the shared onlineConfig map.
 * Values set through updateOnlineConfig appear on every event sent after that call.
 */
package unnamed;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Error and state reports for the statistics service (umeng): exceptions as error reports, the
 * rest as events whose attributes carry the details.
 */
public class StatsReporter {
    /**
     * Process-wide attributes that report() copies into every event; only updateOnlineConfig fills
     * it, and nothing clears it.
     */
    private static final Map<String, String> onlineConfig = new HashMap<>();

    private static void report(Context context, String eventId, String... keyValues) {
        // A fresh copy is made per event, so the pairs of one call never leak into onlineConfig or
        // into later events.
        Map<String, String> map = new HashMap<>(onlineConfig);
        // Walks the arguments by twos. With an odd count the last key has no value and is dropped,
        // so ("code", "5", "msg") sends only code=5.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            // A key already in onlineConfig is overwritten for this event only, as the uid pair of
            // reportAvatarLoad replaces the stored uid.
            map.put(keyValues[i], keyValues[i + 1]);
        }
        MobclickAgent.onEvent(context, eventId, map);
    }

    /** Host, token and user sent along with every later report. */
    public static void updateOnlineConfig(Context context, String host) {
        // String.valueOf stores the text "null" for a null host rather than failing.
        onlineConfig.put("host", String.valueOf(host));
    }

    public static void updateOnlineConfig(Context context, String accessToken, long userId) {
        // Stores the user id under uid as text, replacing any earlier one.
        onlineConfig.put("uid", String.valueOf(userId));
    }

    public static void reportStartup(Context context) {
        report(context, "startup");
    }

    public static void reportException(Context context, Throwable e) {
        // Throwables bypass report(), so error reports carry none of the onlineConfig attributes.
        MobclickAgent.reportError(context, e);
    }

    public static void reportNativeCrash(Context context, Throwable error) {
        MobclickAgent.reportError(context, error);
    }

    public static void handleError(Context context, int errcode, String msg) {
        // The numeric error code is sent as text under errcode, alongside the server message.
        report(context, "server_error", "errcode", String.valueOf(errcode), "msg", msg);
    }

    public static void reportFailure(Context context, int code, String message) {
        report(context, "register_failure", "code", String.valueOf(code), "msg", message);
    }

    public static void reportRegisterError(Context context, int code, String message) {
        report(context, "register_error", "code", String.valueOf(code), "msg", message);
    }

    public static void reportCustomToastShown(Context context) {
        report(context, "custom_toast_shown");
    }

    public static void reportCustomToastError(Context context, String message) {
        report(context, "custom_toast_error", "msg", message);
    }

    public static void reportAvatarLoad(Context context, long userId, long circleId, boolean exists,
                                        int flag, boolean refresh) {
        report(context, "circle_avatar_load", "uid", String.valueOf(userId),
                "circle_id", String.valueOf(circleId), "exists", String.valueOf(exists),
                "flag", String.valueOf(flag), "refresh", String.valueOf(refresh));
    }

    public static void reportItemTypeChanged(Context context, int itemViewType, int messageType) {
        report(context, "item_type_changed", "view_type", String.valueOf(itemViewType),
                "message_type", String.valueOf(messageType));
    }

    public static void reportAutostartOpen(Context context, String packageName, String activityName, int flag) {
        // Package and activity names go in unchanged; only the flag is converted to text.
        report(context, "autostart_open", "package", packageName, "activity", activityName,
                "flag", String.valueOf(flag));
    }

    public static void reportAutostartOpenFailed(Context context, String error, String packageName,
                                                 String activityName, int flag) {
        report(context, "autostart_open_failed", "error", error, "package", packageName,
                "activity", activityName, "flag", String.valueOf(flag));
    }

    public static void reportBackstageOpen(Context context, String packageName, String activityName, int flag) {
        report(context, "backstage_open", "package", packageName, "activity", activityName,
                "flag", String.valueOf(flag));
    }

    public static void reportBackstageOpenFailed(Context context, String error, String packageName,
                                                 String activityName, int flag) {
        report(context, "backstage_open_failed", "error", error, "package", packageName,
                "activity", activityName, "flag", String.valueOf(flag));
    }
}
