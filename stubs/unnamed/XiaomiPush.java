// Stand-in for Xiaomi push's client (com.xiaomi.mipush.sdk.MiPushClient, not served), under the name
// the first commit uses. No MiPush service runs here: registering gets no id and nothing arrives.
package unnamed;

import android.content.Context;

public final class XiaomiPush {
    private XiaomiPush() {
    }

    /** The registration id; null, since no MiPush service ever registers this app. */
    public static String getRegId(Context context) {
        return null;
    }

    public static void register(Context context, String appId, String appKey) {
    }

    public static void enable(Context context) {
    }

    public static void disable(Context context) {
    }

    /**
     * Removes nothing here; MiPush's client clears the notifications it posted.
     */
    public static void clearNotification(Context context) {
    }
}
