/*
 * Static reads of build fields, the default locale and time zone, total memory and telephony
 * values. The telephony readers turn a missing service or a null into an empty string, and the
 * IMEI and SIM serial readers also turn a SecurityException into one.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Locale;
import java.util.TimeZone;

/**
 * The device's make, system, memory, language and SIM, as requests and statistics report them.
 * Values the app may not read (no permission) come back empty.
 */
public class DeviceInfo {
    /**
     * 1024 × 1024 = 1048576 bytes.
     */
    private static final long MEMORY_UNIT = 1024L * 1024L;

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getLanguageTag() {
        // Locale.toString joins with an underscore, for example "en_US", not with the hyphen of a
        // BCP 47 tag.
        return Locale.getDefault().toString();
    }

    public static String getTimeZoneName() {
        // An ID such as "Europe/Paris", not a display name or an offset.
        return TimeZone.getDefault().getID();
    }

    /** Bytes in the unit getTotalMemory is divided by: one megabyte. */
    public static long getMemoryUnit() {
        return MEMORY_UNIT;
    }

    /** Total memory in bytes, from the app's context. */
    public static long getTotalMemory() {
        // Works only once AppContextHolder returns a context.
        return getTotalMemory(AppContextHolder.getContext());
    }

    public static long getTotalMemory(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // With no ActivityManager, the new MemoryInfo is returned unread, so the result is 0.
        if (manager != null) {
            manager.getMemoryInfo(info);
        }
        return info.totalMem;
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Only the missing service and the null name are turned into ""; there is no SecurityException
     * catch here.
     */
    public static String getOperatorName(Context context) {
        TelephonyManager tm = telephony(context);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        // The read is in a try because it needs the phone state permission; without it, the
        // SecurityException gives "" just as a null id does.
        try {
            TelephonyManager tm = telephony(context);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSimSerialNumber2(Context context) {
        try {
            TelephonyManager tm = telephony(context);
            String serial = tm == null ? null : tm.getSimSerialNumber();
            return serial == null ? "" : serial;
        } catch (SecurityException e) {
            return "";
        }
    }
}
