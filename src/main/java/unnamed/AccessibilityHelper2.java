/*
 * Reads the capability bit flags that an accessibility service's info object declares.
 */
package unnamed;

import android.accessibilityservice.AccessibilityServiceInfo;

public class AccessibilityHelper2 {

    public static int getCapabilities(AccessibilityServiceInfo info) {
        return info.getCapabilities();
    }
}
