/*
 * Returns the localized description of an accessibility service by passing the package manager to
 * AccessibilityServiceInfo.loadDescription.
 */
package unnamed;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.pm.PackageManager;

public class AccessibilityHelper {
    public static String getDescription(AccessibilityServiceInfo accessibilityServiceInfo, PackageManager packageManager) {
        return accessibilityServiceInfo.loadDescription(packageManager);
    }
}
