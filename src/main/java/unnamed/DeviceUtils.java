/*
 * Checks Build.MANUFACTURER against fixed names: one by a case-sensitive prefix, the other by a
 * case-insensitive whole match.
 */
package unnamed;

import android.os.Build;

public class DeviceUtils {
    public static boolean isMeitu() {
        return Build.MANUFACTURER.startsWith("Meitu");
    }

    public static boolean isOppo() {
        return Build.MANUFACTURER.equalsIgnoreCase("Oppo");
    }

}
