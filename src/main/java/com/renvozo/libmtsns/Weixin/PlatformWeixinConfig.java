package com.renvozo.libmtsns.Weixin;

import com.renvozo.libmtsns.framwork.i.PlatformConfig;

/** WeChat's settings from ShareSDK.xml: app key and secret, and the thumbnail edge in pixels. */
public class PlatformWeixinConfig extends PlatformConfig {
    private int ThumbnailSize = 150;

    public int getThumbnailSize() {
        return ThumbnailSize;
    }

    public void setThumbnailSize(int thumbnailSize) {
        ThumbnailSize = thumbnailSize;
    }
}
