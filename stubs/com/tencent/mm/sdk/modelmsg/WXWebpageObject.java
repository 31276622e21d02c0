// Stand-in for the old WeChat SDK's WXWebpageObject (com.tencent.mm.sdk, not served by any
// registry here).
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
