package unnamed;

/**
 * Stand-in for the Sina Weibo share SDK's response (not served); never reaches Weibo. errCode 0
 * is success, 1 cancel, 2 failure with errMsg.
 */
public class WeiboResponse {
    public int errCode;
    public String errMsg;
}
