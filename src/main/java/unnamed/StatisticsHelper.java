/*
 * Forwards a screen's resume to Analytics.onResume; the context argument is not passed on.
 */
package unnamed;

import android.content.Context;

/**
 * Counts a screen coming back into view for the app's own analytics.
 */
public class StatisticsHelper {

    public static void onResume(Context context) {
        Analytics.onResume();
    }
}
