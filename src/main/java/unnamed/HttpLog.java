/*
 * Static helpers that log one message under one tag at the chosen level; the methods prefixed with
 * log simply call debug, info or error.
 */
package unnamed;

import android.util.Log;

/**
 * The share and sign-in platforms' log, tagged "SNS".
 */
public final class HttpLog {
    private static final String TAG = "SNS";

    private HttpLog() {
    }

    /**
     * Verbose, the lowest level.
     */
    public static void log(String msg) {
        Log.v(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void logDebug(String msg) {
        debug(msg);
    }

    public static void logInfo(String msg) {
        info(msg);
    }

    public static void logError(String msg) {
        error(msg);
    }
}
