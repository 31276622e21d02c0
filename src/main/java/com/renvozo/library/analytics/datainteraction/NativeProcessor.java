/*
 * Wraps the native ana-sdk library. process converts a bare public key string to PEM text and
 * passes it, with the other arguments, to nativeProcess. Any failure yields null, including a
 * native library that failed to load.
 */
package com.renvozo.library.analytics.datainteraction;

public class NativeProcessor {
    static {
        // Load errors are only printed so the class still initializes; later native calls then
        // throw, and process turns that into null.
        try {
            System.loadLibrary("ana-sdk");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits the key into 64-character lines between the PEM header and footer; for example, a
     * 150-character key becomes lines of 64, 64 and 22 characters. A null key throws here, which
     * process catches.
     */
    private static String formatPublicKey(String keyStr) {
        // rsa 的密钥需要有一定的格式
        int len = keyStr.length();
        StringBuilder keyBuilder = new StringBuilder();
        keyBuilder.append("-----BEGIN PUBLIC KEY-----\n");
        for (int i = 0; i < len; i += 64) {
            // The last chunk takes whatever remains, so a key whose length is an exact multiple of
            // 64 gets no short line.
            if (i + 64 > len) {
                keyBuilder.append(keyStr.substring(i));
                keyBuilder.append("\n");
            } else {
                keyBuilder.append(keyStr.substring(i, i + 64));
                keyBuilder.append("\n");
            }
        }
        keyBuilder.append("-----END PUBLIC KEY-----\n");
        return keyBuilder.toString();
    }

    // 公钥转为 PEM 格式后交给 native 层处理，出错时返回 null
    public static byte[] process(String userAgent, int type, String filePath,
                                 String publickKey, byte[] rawValue, int operType) {
        try {
            return nativeProcess(userAgent, type, filePath, formatPublicKey(publickKey), rawValue, operType);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    public static native byte[] nativeProcess(String userAgent, int type, String filePath,
                                              String publickKey, byte[] rawValue, int operType);

}
