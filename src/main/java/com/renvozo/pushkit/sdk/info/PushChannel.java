/*
 * Maps numeric push channel ids to enum constants and classifies them: getPushChannel looks up a
 * constant by id, isManufactor and isMeitu test a channel's id against fixed constants, and
 * isValid decides which ids TokenInfo.isDiff accepts for a new token.
 */
package com.renvozo.pushkit.sdk.info;

public enum PushChannel {
    NONE(0),
    GE_TUI(1),
    XIAO_MI(2),
    APNS(3),
    FCM(4),
    MT_PUSH(5),
    HUA_WEI(6),
    MEI_ZU(7),
    PUSH_8(8),
    PUSH_9(9),
    PUSH_10(10);

    /**
     * Set only by the constructor; every lookup compares this field rather than the ordinal,
     * although the two are equal for each constant listed.
     */
    int channelId = 0;

    PushChannel(int channelId) {
        this.channelId = channelId;
    }

    public int getPushChannelId() {
        return channelId;
    }

    /**
     * Linear scan over all constants; an id with no match, such as -1 or 11, falls back to NONE
     * rather than null.
     */
    public static PushChannel getPushChannel(int channelId) {
        PushChannel[] pushChannels = PushChannel.values();
        for (PushChannel pushChannel : pushChannels) {
            if (pushChannel.channelId == channelId) {
                return pushChannel;
            }
        }
        return PushChannel.NONE;
    }

    /**
     * True only for XIAO_MI, HUA_WEI and MEI_ZU (ids 2, 6 and 7); a null channel gives false.
     */
    public static boolean isManufactor(PushChannel pushChannel) {
        if (pushChannel != null) {
            int pushChannelId = pushChannel.getPushChannelId();
            if (pushChannelId == XIAO_MI.getPushChannelId() ||
                    pushChannelId == HUA_WEI.getPushChannelId() ||
                    pushChannelId == MEI_ZU.getPushChannelId()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isManufactor(TokenInfo tokenInfo) {
        if (tokenInfo != null && tokenInfo.pushChannel != null) {
            return isManufactor(tokenInfo.pushChannel);
        }
        return false;
    }

    /**
     * True only when the token and its channel are non-null and the channel id is 5.
     */
    public static boolean isMeitu(TokenInfo tokenInfo) {
        return tokenInfo != null && tokenInfo.pushChannel != null && tokenInfo.pushChannel.getPushChannelId() == MT_PUSH.getPushChannelId();
    }

    /**
     * Accepts ids 1 through 7 except 3: for example 4 passes, while 0, 3 and 8 fail, so NONE, APNS
     * and PUSH_8 to PUSH_10 are not valid.
     */
    public static boolean isValid(int channel) {
        return channel > NONE.getPushChannelId() && channel <= MEI_ZU.getPushChannelId() && channel != APNS.getPushChannelId();
    }
}
