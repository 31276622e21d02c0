/*
 * Throttles taps with one static timestamp shared by every caller and both helpers, read from
 * SystemClock.elapsedRealtime so changes to the wall clock do not matter; only accepted taps move
 * the timestamp.
 */
package unnamed;

import android.os.SystemClock;

/** Tells a repeated tap from a deliberate one: a tap within the interval of the last counts as repeated. */
public class ClickUtils {
    private static final long DEFAULT_INTERVAL = 500L;
    private static long lastClickTime;

    /** Whether this call comes within interval ms of the previous accepted call; records it if not. */
    public static synchronized boolean isWithinInterval(long interval) {
        long now = SystemClock.elapsedRealtime();
        // Zero skips the check so the very first tap passes; with 500 ms, a tap 300 ms after an
        // accepted one returns true and is not recorded.
        if (lastClickTime != 0 && now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isFastClick() {
        return isWithinInterval(DEFAULT_INTERVAL);
    }

    public static boolean isFastDoubleClick() {
        return isWithinInterval(DEFAULT_INTERVAL);
    }
}
