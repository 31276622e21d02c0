/*
 * A static facade that forwards analytics calls to a single AnalyticsSdk stored by init. Every
 * method checks the stored delegate first, so calls made before init, or after init received null,
 * do nothing and getSessionId returns null. The deprecated onEvent overloads fill in
 * EventType.ACTION and, where none is given, a null info map before forwarding.
 */
package unnamed;

import com.renvozo.library.analytics.EventType;

import java.util.Map;

public class Analytics {

    /**
     * Shared by all callers and written only by init, and only while it is still null.
     */
    private static AnalyticsSdk delegate;

    private static final String TAG = Analytics.class.getSimpleName();

    public static void onResume() {
        if (delegate != null) {
            delegate.onResume();
        }
    }

    /**
     * Only the first non-null sdk sticks; later calls are ignored, so the delegate cannot be
     * swapped once set. Passing null, as AnalyticsSdk.Builder.build returns when the process needs
     * no SDK, leaves it unset and a later init can still set it.
     */
    public static void init(AnalyticsSdk sdk) {
        if (delegate == null) {
            delegate = sdk;
        }
    }

    @Deprecated
    public static void onEvent(String eventId) {
        if (delegate != null) {
            delegate.onEvent(eventId, EventType.ACTION, null);
        }
    }

    public static void onEvent(String eventId, EventType eventType, Map<String, String> eventInfo) {
        if (delegate != null) {
            delegate.onEvent(eventId, eventType, eventInfo);
        }
    }

    @Deprecated
    public static void onEvent(String eventId, Map<String, String> eventInfo) {
        if (delegate != null) {
            delegate.onEvent(eventId, EventType.ACTION, eventInfo);
        }
    }

    public static void onPause() {
        if (delegate != null) {
            delegate.onPause();
        }
    }

    public static void setUserId(String userId) {
        if (delegate != null) {
            delegate.setUserId(userId);
        }
    }

    public static void onStop() {
        if (delegate != null) {
            delegate.onStop();
        }
    }

    public static void setSessionId(String sessionId) {
        if (delegate != null) {
            delegate.setSessionId(sessionId);
        }
    }

    /**
     * Returns null both when no delegate is set and when the delegate itself has no session id.
     */
    public static String getSessionId() {
        String sessionId = null;
        if (delegate != null) {
            sessionId = delegate.getSessionId();
        }
        return sessionId;
    }

    public static void setUserName(String userName) {
        if (delegate != null) {
            delegate.setUserName(userName);
        }
    }

    public static  void onDestroy() {
        if (delegate != null) {
            delegate.onDestroy();
        }
    }

    /** Page views are not reported: showing a page or tab is ignored. */
    public static void ignoreTabEvent(String pageId) {
    }

    /** Leaving a page or tab is ignored likewise. */
    public static void ignoreEvent(String pageId) {
    }
}
