/*
 * Reports the default display's pixel size as text and the telephony device ID. The first returns
 * null and the second returns the caller's default whenever a service, the display or a permission
 * is unavailable.
 */
package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DeviceInfo3 {

    public DeviceInfo3() {
    }

    public static String getScreenResolution(Context context) {
        String result = null;
        if (context == null) {
            return result;
        }
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return result;
        }
        Display display = windowManager.getDefaultDisplay();
        if (display == null) {
            return result;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // Height comes first, so a display 1080 pixels wide and 1920 tall gives "1920x1080"; the
        // metrics follow the current orientation.
        result = displayMetrics.heightPixels + "x" + displayMetrics.widthPixels;
        return result;
    }

    /**
     * The deviceId argument is the fallback. The empty catch also absorbs a SecurityException or
     * the NullPointerException from a null TelephonyManager, and both cases return deviceId
     * unchanged.
     */
    public static String getDeviceId2(Context context, String deviceId) {
        String result;
        result = deviceId;
        try {
            if (AppUtils.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
                String temp = ((TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE))
                        .getDeviceId();
                if (temp != null) {
                    result = temp;
                }
            }
        } catch (Exception ex) {
        }
        return result;
    }
}
