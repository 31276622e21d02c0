/*
 * Static one-line wrappers around getters of a given AccessibilityServiceInfo, each returning the
 * platform value unchanged and keeping no state of its own; a null info argument throws
 * NullPointerException.
 */
package unnamed;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.pm.ResolveInfo;

public class AccessibilityServiceUtils {
  public static boolean canRetrieveWindowContent(AccessibilityServiceInfo info) {
    return info.getCanRetrieveWindowContent();
  }

  public static String getDescription(AccessibilityServiceInfo info) {
    return info.getDescription();
  }

  public static String getId(AccessibilityServiceInfo info) {
    return info.getId();
  }

  public static ResolveInfo getResolveInfo(AccessibilityServiceInfo info) {
    return info.getResolveInfo();
  }

  public static String getSettingsActivityName(AccessibilityServiceInfo info) {
    return info.getSettingsActivityName();
  }

}
