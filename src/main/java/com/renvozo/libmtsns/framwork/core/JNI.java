/*
 * Loads the mtsecret native library once, when the class is initialized. encrypt then passes a
 * token and flag to the native desVsEncode and returns the result.
 */
package com.renvozo.libmtsns.framwork.core;

import android.text.TextUtils;

import unnamed.HttpLog;

public class JNI {
    static {
        try {
            System.loadLibrary("mtsecret");
        } catch (UnsatisfiedLinkError e) {
            HttpLog.error(e.toString());
        }
    }

    private native static String desVsEncode(String token, boolean nEncodeFlag);

    public static String encrypt(final String token, boolean en) {
        String ret = null;
        // A null or empty token skips the native call, and null is returned, as it is when the
        // call throws an Exception.
        if (!TextUtils.isEmpty(token)) {
            try {
                ret = desVsEncode(token, en);
            } catch (Exception e) {
                HttpLog.error(e.toString());
            }
        }

        return ret;
    }
}
