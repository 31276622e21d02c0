// Stand-in for the old WeChat SDK's WXEmojiObject (com.tencent.mm.sdk, not served by any registry
// here).
package com.tencent.mm.sdk.modelmsg;

public class WXEmojiObject implements WXMediaMessage.IMediaObject {
    public String emojiPath;
}
