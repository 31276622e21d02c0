/*
 * Static wrappers over android.util.Log that run String.format only when arguments are given, so a
 * message containing % and no arguments is logged unchanged.
 */
package unnamed;

import android.util.Log;

/** Hot-fix log: messages with String.format arguments, written to the Android log. */
public final class FormatLog {
    private FormatLog() {
    }

    private static String format(String message, Object... args) {
        if (message == null) {
            return "";
        }
        // A null message logs as an empty string. With arguments, String.format uses the default
        // locale and throws IllegalFormatException on a bad pattern.
        return args == null || args.length == 0 ? message : String.format(message, args);
    }

    public static void error(String tag, String message, Object... args) {
        Log.e(tag, format(message, args));
    }

    public static void warn(String tag, String message, Object... args) {
        Log.w(tag, format(message, args));
    }

    public static void info(String tag, String message, Object... args) {
        Log.i(tag, format(message, args));
    }

    public static void d(String tag, String message, Object... args) {
        Log.d(tag, format(message, args));
    }

    public static void log(String tag, String message, Object... args) {
        Log.v(tag, format(message, args));
    }
}
