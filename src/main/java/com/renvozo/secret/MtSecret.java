/*
 * Java front end to the native mtcrypt library: each public method rejects a null input by logging
 * under the tag "lier" and returning null, and otherwise passes the string to one of three native
 * functions and returns their result unchanged.
 */
package com.renvozo.secret;

import android.util.Log;

public class MtSecret {
    static {
        // Runs when the class is first initialized; if the library cannot be loaded, an
        // UnsatisfiedLinkError is thrown and none of the methods can be used.
        System.loadLibrary("mtcrypt");
    }

    public static String DesEnCrypt(String val, String keyname) {
        String data = null;
        if (val != null) {
            // isDecode false selects the encoding direction, with the Base64 flag fixed to false.
            data = mtDesEncode(val, keyname, false, false);
        } else {
            Log.e("lier", "val is null");
        }
        return data;
    }

    public static String DesDeCrypt(String val, String keyname) {
        String data = null;
        if (val != null) {
            // Same native call as DesEnCrypt but with isDecode true; this form passes false for
            // the Base64 flag, while the overload below lets the caller choose.
            data = mtDesEncode(val, keyname, true, false);
            return data;
        }
        Log.e("lier", "val is null");
        return data;
    }

    public static String DesDeCrypt(String val, String keyname, boolean isBase64) {
        String data = null;
        if (val != null) {
            data = mtDesEncode(val, keyname, true, isBase64);
            return data;
        }
        Log.e("lier", "val is null");
        return data;
    }

    /**
     * Selects the key by an integer index instead of a key name; the index goes straight to native
     * code.
     */
    public static String ToolDesEncodeWithKeyIndex(String val, int KeyIndex) {
        if (val == null) {
            Log.e("lier", "val is null");
            return null;
        }
        return DesEncodeWithKeyIndex(val, KeyIndex);
    }

    /**
     * Uses the third native function, which takes no key argument at all, only the string and the
     * Base64 flag.
     */
    public static String ToolMtEncode(String val, boolean isBase64) {
        String data = null;
        if (val != null) {
            data = desVsEncode(val, isBase64);
        } else {
            Log.e("lier", "val is null");
        }
        return data;
    }

    private static native String mtDesEncode(String str, String passwd, boolean isDecode, boolean isBase64);

    private static native String DesEncodeWithKeyIndex(String str, int keyindex);

    private static native String desVsEncode(String str, boolean usebase64);
}
