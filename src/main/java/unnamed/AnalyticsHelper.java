/*
 * Static front over MobclickAgent. init stores the application as the shared context, and every
 * event method checks that context before it reports. trackEvent and onEventDetailed are aliases
 * of the one-attribute onEvent, and trackLoginUser is an alias of setAnalyticsUserId, so all event
 * paths end in the same two agent calls.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's event statistics, sent through the umeng analytics SDK. Events before init are
 * dropped.
 */
public class AnalyticsHelper {
    /**
     * Null until init runs; every event method checks it, and getDeviceId uses it to answer null.
     */
    private static Context context;

    /** Called once per process; only the main process reports its user. */
    public static void init(Application application, boolean mainProcess, boolean debug, boolean encrypt) {
        // From here on, every event method reports through this application object for the life of
        // the process.
        context = application;
        MobclickAgent.setDebugMode(debug);
    }

    public static void onEvent(String eventId) {
        if (context != null) {
            MobclickAgent.onEvent(context, eventId);
        }
    }

    /** An event with one attribute, e.g. ("send", "点击发送", "群发点击发送"). */
    public static void onEvent(String eventId, String attribute, String value) {
        if (context != null) {
            // A new map per call that holds only this one attribute name and value.
            Map<String, String> map = new HashMap<>();
            map.put(attribute, value);
            MobclickAgent.onEvent(context, eventId, map);
        }
    }

    public static void trackEvent(String eventId, String attribute, String value) {
        onEvent(eventId, attribute, value);
    }

    public static void onEventDetailed(String eventId, String attribute, String value) {
        onEvent(eventId, attribute, value);
    }

    /** Signs the user in to the statistics, or off for null. */
    public static void setAnalyticsUserId(String userId) {
        // Null alone means sign-off; any non-null id, even an empty one, signs in.
        if (userId == null) {
            MobclickAgent.onProfileSignOff();
        } else {
            MobclickAgent.onProfileSignIn(userId);
        }
    }

    public static void trackLoginUser(String userId) {
        setAnalyticsUserId(userId);
    }

    /** The channel this install reports under. */
    public static String getDeviceId() {
        // Before init there is no context to ask, so the answer is null.
        return context == null ? null : AnalyticsConfig.getChannel(context);
    }
}
