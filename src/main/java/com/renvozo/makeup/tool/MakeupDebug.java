/*
 * Routes makeup logging through android.util.Log with one static switch that every caller shares;
 * e ignores the switch.
 */
package com.renvozo.makeup.tool;

import android.util.Log;

/**
 * Log of the makeup code; debug and info lines are written only while debugging is on.
 */
public class MakeupDebug {
    /**
     * Defaults to false, so d and i print nothing until a caller sets it to true.
     */
    public static boolean debuggable = false;

    public static void d(String tag, String msg) {
        if (debuggable) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (debuggable) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
