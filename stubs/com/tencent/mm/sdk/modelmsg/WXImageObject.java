// Stand-in for the old WeChat SDK's WXImageObject (com.tencent.mm.sdk, not served by any registry
// here): an image given by a local path or a URL.
package com.tencent.mm.sdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public String imagePath;
    public String imageUrl;

    public void setImagePath(String path) {
        this.imagePath = path;
    }
}
