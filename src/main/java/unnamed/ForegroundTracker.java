/*
 * Static counter of started screens. Each screen pairs onStart with onStop, and an extra onStop is
 * ignored at zero, so the count never goes negative.
 */
package unnamed;

/**
 * Counts screens that are started and not yet stopped; the app is in the foreground while any is.
 */
public class ForegroundTracker {

    private static int started;

    public static synchronized void onStart() {
        started++;
    }

    public static synchronized void onStop() {
        if (started > 0) {
            started--;
        }
    }

    public static synchronized boolean isForeground() {
        return started > 0;
    }
}
