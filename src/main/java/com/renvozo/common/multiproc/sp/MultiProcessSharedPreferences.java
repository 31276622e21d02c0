/*
 * Returns the standard SharedPreferences for a name, always adding MODE_MULTI_PROCESS to the
 * caller's mode bits.
 */
package com.renvozo.common.multiproc.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences that the app's processes share. Android's own preferences re-read the file for
 * MODE_MULTI_PROCESS, which is what the processes here need.
 */
public class MultiProcessSharedPreferences {

    /**
     * The flag is deprecated, hence the suppressed warning; OR-ing it in keeps any other mode bits
     * the caller passed.
     */
    @SuppressWarnings("deprecation")
    public static SharedPreferences getSharedPreferences(Context context, String name, int mode) {
        return context.getSharedPreferences(name, mode | Context.MODE_MULTI_PROCESS);
    }
}
