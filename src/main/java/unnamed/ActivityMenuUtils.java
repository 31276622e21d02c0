/*
 * Static helper that asks the given activity to rebuild its options menu.
 */
package unnamed;

import android.app.Activity;

public class ActivityMenuUtils {

    public static void invalidateOptionsMenu(Activity activity) {
        activity.invalidateOptionsMenu();
    }
}
