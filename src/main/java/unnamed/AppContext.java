/*
 * Static shortcuts into AppForegroundTracker; get and getContext return the same application
 * object.
 */
package unnamed;

import android.content.Context;

/** The application context, as AppForegroundTracker keeps it. */
public class AppContext {

    public static Context get() {
        return AppForegroundTracker.getApplication();
    }

    /** Records the user whose chat is open, as AppForegroundTracker keeps it. */
    public static void setChattingUserId(long userId) {
        // The user id is kept through the tracker's setLastUpdateTime.
        AppForegroundTracker.setLastUpdateTime(userId);
    }

    public static Context getContext() {
        return AppForegroundTracker.getApplication();
    }
}
