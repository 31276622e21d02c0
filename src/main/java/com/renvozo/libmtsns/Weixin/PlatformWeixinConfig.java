/*
 * Adds WeChat's thumbnail edge and user info interval to the common name, key and secret.
 */
package com.renvozo.libmtsns.Weixin;

import com.renvozo.libmtsns.framwork.i.PlatformConfig;

/** WeChat's settings from ShareSDK.xml: app key and secret, the thumbnail edge in pixels and the refresh interval (s) of user info. */
public class PlatformWeixinConfig extends PlatformConfig {
    /**
     * 150 is the edge that stays in effect when the config gives no size.
     */
    private int ThumbnailSize = 150;
    private long UserInterval;

    public long getUserInterval() {
        return UserInterval;
    }

    public void setUserInterval(long userInterval) {
        UserInterval = userInterval;
    }

    public int getThumbnailSize() {
        return ThumbnailSize;
    }

    public void setThumbnailSize(int thumbnailSize) {
        ThumbnailSize = thumbnailSize;
    }
}
