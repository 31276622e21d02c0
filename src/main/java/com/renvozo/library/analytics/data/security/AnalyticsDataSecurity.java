/*
 * Turns the given security info into a fixed-length hex seed. Empty input and any failure both
 * give null.
 */
package com.renvozo.library.analytics.data.security;

import android.text.TextUtils;

import java.security.MessageDigest;

public class AnalyticsDataSecurity {

    /** The SHA-256 digest of the security info in lower-case hex; null for empty info. */
    public static String toSecureSeed(String securityInfo) {
        if (TextUtils.isEmpty(securityInfo)) {
            return null;
        }
        try {
            StringBuilder seed = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(securityInfo.getBytes("UTF-8"))) {
                // Masking with 0xff keeps negative bytes from printing as ffffffxx; for example,
                // byte -1 becomes ff. The 32-byte digest always gives 64 characters.
                seed.append(String.format("%02x", b & 0xff));
            }
            return seed.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
