package unnamed;

import android.app.Application;
import android.content.Context;

/** The running Application, as AppForegroundTracker keeps it. */
public class AppContextHolder {

    public static Application getApplication() {
        return AppForegroundTracker.getApplication();
    }

    public static Context getContext() {
        return AppForegroundTracker.getApplication();
    }

    public static boolean isInForeground() {
        return AppForegroundTracker.getForeground();
    }
}
