/*
 * Thin wrapper over android.util.Log; the enabled flag doesn't gate the write methods, so callers
 * check isEnabled themselves.
 */
package unnamed;

import android.util.Log;

public class OfflineLog {

    /**
     * Static and process-wide; OfflineManager.init sets it from OfflineConfig.
     */
    private static boolean enabled = false;

    public static int debug(String tag, String msg){
        return Log.d(tag, msg);
    }

    public static int warn(String tag, String msg){
        return Log.w(tag, msg);
    }

    public static int error(String tag, String msg){
        return Log.e(tag, msg);
    }

    public static void setEnabled(boolean enabled) {
        OfflineLog.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

}
