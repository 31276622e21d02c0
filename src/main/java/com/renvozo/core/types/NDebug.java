/*
 * Static logging helpers: d and i write only while the static debuggable flag is true, and e
 * always writes, under effectcore when no tag is given.
 */
package com.renvozo.core.types;

import android.util.Log;

/**
 * Log of the effect core; debug and info lines are written only while debugging is on.
 */
public class NDebug {
    public static final String TAG = "effectcore";
    /**
     * Mutable and shared by the whole process, so setting it turns on d and i everywhere at once.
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

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
