/*
 * Sends debug messages to Android's Log while the static enabled flag, true by default, is set.
 */
package unnamed;

import android.util.Log;

public class LogUtil {

    private static boolean enabled = true;

    public static void log(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }
}
