// Stand-in for the old WeChat SDK's request that shares a message to a given chat (not served), under
// the name the first commit uses; target names the chat.
package unnamed;

import com.tencent.mm.sdk.modelmsg.WXMediaMessage;

public class ShareRequest {
    public static class Builder extends WeixinRequest {
        public String target;
        public WXMediaMessage message;
    }
}
