/*
 * Reads SIM and network operator details, each read guarded by AppUtils.hasPermission for
 * READ_PHONE_STATE. Each method returns the caller's default in four cases: the permission is
 * missing, the telephony service is absent, the value is null, or any exception is thrown.
 */
package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;

public class TelephonyUtils {

    public static String getSimSerialNumber(Context context, String aDefault) {
        try {
            // Unlike the other two methods, this one reads the serial number without checking SIM
            // state.
            if (AppUtils.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    String result = tm.getSimSerialNumber();
                    if (result != null) {
                        return result;
                    }
                }
            }
        } catch (Exception ignore) {
        }
        return aDefault;
    }

    public static String getSimOperatorName(Context context, String defaultValue) {
        try {
            if (AppUtils.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // The operator name is read only while the SIM reports READY. An absent or locked
                // SIM yields the default.
                boolean isSimReady = tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
                if (isSimReady) {
                    // This is the name of the network the device is registered on, which can
                    // differ from the SIM's issuer when roaming.
                    String name = tm.getNetworkOperatorName();
                    if (name != null) {
                        return name;
                    }
                }
            }
        } catch (Exception ignore) {
        }
        return defaultValue;
    }

    public static String getSimCountryIso(Context context, String defaultValue) {
        try {
            if (AppUtils.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // The country code is read only in the READY SIM state, like the operator name
                // above.
                boolean isSimReady = tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
                if (isSimReady) {
                    String name = tm.getSimCountryIso();
                    if (name != null) {
                        return name;
                    }
                }
            }
        } catch (Exception ignore) {
        }
        return defaultValue;
    }
}
