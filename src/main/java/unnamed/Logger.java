/*
 * Every method forwards straight to android.util.Log with no filtering or file output. debug, d,
 * verbose and both log overloads write at debug level; info, i and infoToFile write at info; warn
 * writes at warn; and the four error-named methods write at error.
 */
package unnamed;

import android.util.Log;

/** The app's log calls, to the system log. */
public class Logger {
    /**
     * Tag for log(String) and logException, the two calls that take none.
     */
    private static final String TAG = "Logger";

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void infoToFile(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logFailure(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void errorAndSave(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logException(Throwable e) {
        // String.valueOf turns a null message into the text "null"; a null Throwable throws here
        // instead.
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
