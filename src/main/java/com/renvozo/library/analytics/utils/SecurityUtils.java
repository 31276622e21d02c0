/*
 * Encrypts and decrypts byte arrays through the native ana-sdk library. Both methods return null
 * for null input, or when the native call throws, which includes the case where the library failed
 * to load.
 */
package com.renvozo.library.analytics.utils;

public class SecurityUtils {
    static {
        try {
            System.loadLibrary("ana-sdk");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    public static byte[] encrypt(byte[] rawValue) {
        byte[] encryptValue = null;
        try {
            // Null input skips the native call entirely instead of passing null across JNI.
            if (rawValue != null) {
                encryptValue = nativeEncryptData(rawValue);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return encryptValue;
    }

    public static byte[] decrypt(byte[] encryptValue) {
        byte[] rawValue = null;
        try {
            if (encryptValue != null) {
                rawValue = nativeDecryptData(encryptValue);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return rawValue;
    }

    private static native byte[] nativeEncryptData(byte[] originValue);

    private static native byte[] nativeDecryptData(byte[] encryptValue);
}
