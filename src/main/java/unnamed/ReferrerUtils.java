/*
 * Returns the activity's referrer URI from Activity.getReferrer, which needs API level 22 or
 * higher.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;

public class ReferrerUtils {
    public static Uri getReferrer(Activity activity) {
        Uri referrer = activity.getReferrer();
        return referrer;
    }
}
