package unnamed;

import android.content.Context;

/** The application context, as AppForegroundTracker keeps it. */
public class AppContext {

    public static Context get() {
        return AppForegroundTracker.getApplication();
    }

    public static Context getContext() {
        return AppForegroundTracker.getApplication();
    }
}
