// Stand-in for the old WeChat SDK's WXAppExtendObject (com.tencent.mm.sdk, not served by any
// registry here): a file and extra information for the receiving app.
package com.tencent.mm.sdk.modelmsg;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String filePath;
    public String extInfo;
}
