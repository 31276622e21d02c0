/*
 * Static pass-throughs to AppForegroundTracker for the application, the default image options, the
 * open chat's user and the foreground state. Nothing is stored here, so every value is whatever
 * the tracker holds at call time.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/** The running Application, as AppForegroundTracker keeps it. */
public class AppContextHolder {

    public static Application getApplication() {
        return AppForegroundTracker.getApplication();
    }

    public static Context getContext() {
        // Same object as getApplication, returned with the Context type.
        return AppForegroundTracker.getApplication();
    }

    public static DisplayImageOptions getDefaultOptions() {
        return AppForegroundTracker.getDefaultOptions();
    }

    /** Records the user whose chat is open (-1 for none), as AppForegroundTracker keeps it. */
    public static void setLastUpdateTime(long userId) {
        AppForegroundTracker.setLastUpdateTime(userId);
    }

    /**
     * Reads the tracker's foreground flag afresh on each call.
     */
    public static boolean isInForeground() {
        return AppForegroundTracker.getForeground();
    }
}
