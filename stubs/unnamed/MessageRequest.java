// Stand-in for the old WeChat SDK's send-message request (com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req,
// not served), under the name the first commit uses. scene 0 is a chat, 1 the timeline.
package unnamed;

import com.tencent.mm.sdk.modelmsg.WXMediaMessage;

public class MessageRequest {
    public static class Builder extends WeixinRequest {
        public WXMediaMessage message;
        public int scene;
    }
}
