// Stand-in for the Sina Weibo share SDK's send request (SendMultiMessageToWeiboRequest, not served),
// under the name the first commit uses.
package unnamed;

public class SendMessageRequest {
    public String transaction;
    public WeiboMessage message;
}
