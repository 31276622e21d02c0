/*
 * Reports whether any running service has a component class name exactly equal to serviceName.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

public final class ServiceRunningChecker {
    public static boolean isServiceRunning(Context context, String serviceName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service entry; the match needs the full class
        // name, not a short name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceName.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
