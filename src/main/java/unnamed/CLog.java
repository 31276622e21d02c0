/*
 * Thin static wrappers over android.util.Log. The tag is passed through unchanged, or fixed to
 * "Camera" where only a throwable is given. A throwable's own text is the message, and
 * printStackTrace logs the full trace as a warning.
 */
package unnamed;

import android.util.Log;

/** The camera code's log: android.util.Log under the given tag ("Camera" when a throwable comes alone). */
public final class CLog {
    private CLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void i(String tag, Throwable e) {
        Log.i(tag, String.valueOf(e), e);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(Throwable e) {
        Log.e("Camera", String.valueOf(e), e);
    }

    public static void printStackTrace(Throwable e) {
        Log.w("Camera", Log.getStackTraceString(e));
    }
}
