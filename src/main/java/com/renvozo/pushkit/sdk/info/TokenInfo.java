/*
 * Immutable pair of a push channel and its device token, with value equality and a static check,
 * isDiff, that tells whether a newly received token should replace a stored one.
 */
package com.renvozo.pushkit.sdk.info;

import android.text.TextUtils;

public class TokenInfo {
    public final PushChannel pushChannel;
    public final String deviceToken;

    public TokenInfo(PushChannel pushChannel, String deviceToken) {
        this.pushChannel = pushChannel;
        this.deviceToken = deviceToken;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TokenInfo tokenInfo = (TokenInfo) o;

        // Enum constants are singletons, so identity comparison is enough and also handles two
        // null channels.
        if (pushChannel != tokenInfo.pushChannel) return false;
        return deviceToken != null ? deviceToken.equals(tokenInfo.deviceToken) : tokenInfo.deviceToken == null;

    }

    @Override
    public int hashCode() {
        int result = pushChannel != null ? pushChannel.hashCode() : 0;
        // Standard 31-multiplier combination; null fields contribute 0, matching equals, which
        // treats two nulls as equal.
        result = 31 * result + (deviceToken != null ? deviceToken.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "TokenInfo{" +
                "pushChannel=" + pushChannel +
                ", deviceToken='" + deviceToken + '\'' +
                '}';
    }

    /**
     * True only when oNew has a channel passing PushChannel.isValid and a non-empty token, and
     * either there is no old token or the token strings differ; a channel change with the same
     * token string gives false, and an APNS token is rejected because id 3 is not valid.
     */
    public static boolean isDiff(TokenInfo oOld, TokenInfo oNew) {
        final boolean valid =
                oNew != null && oNew.pushChannel != null && PushChannel.isValid(oNew.pushChannel.getPushChannelId()) &&
                        !TextUtils.isEmpty(oNew.deviceToken);

        return valid && (oOld == null || oNew.deviceToken != null && !oNew.deviceToken.equals(oOld.deviceToken));

    }
}
