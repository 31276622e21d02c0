/*
 * Static wrapper that passes the given flags straight to Service.stopForeground.
 */
package unnamed;

import android.app.Service;

public class ForegroundServiceUtil {
    public static void stopForegroundCompat(Service service, int flags) {
        service.stopForeground(flags);
    }
}
