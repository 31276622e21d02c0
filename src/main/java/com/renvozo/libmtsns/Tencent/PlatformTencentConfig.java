/*
 * Adds QQ's two refresh intervals to the common name, key and secret inherited from
 * PlatformConfig.
 */
package com.renvozo.libmtsns.Tencent;

import com.renvozo.libmtsns.framwork.i.PlatformConfig;

/** QQ's settings from ShareSDK.xml: app key and the refresh intervals (ms) of user and album info. */
public class PlatformTencentConfig extends PlatformConfig {
    private long UserInterval;
    /**
     * Both intervals stay 0 when the config never sets them.
     */
    private long AlbumInterval;

    public long getUserInterval() {
        return UserInterval;
    }

    public void setUserInterval(long userInterval) {
        UserInterval = userInterval;
    }

    public long getAlbumInterval() {
        return AlbumInterval;
    }

    public void setAlbumInterval(long albumInterval) {
        AlbumInterval = albumInterval;
    }
}
