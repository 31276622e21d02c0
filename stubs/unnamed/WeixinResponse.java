// Stand-in for the old WeChat SDK's response base (com.tencent.mm.sdk.modelbase.BaseResp, not served),
// under the name the first commit uses. errCode 0 is success, -2 cancel, -4 denied.
package unnamed;

public abstract class WeixinResponse {
    public int errCode;
    public String transaction;

    /** 1 is a sign-in response (WxAuth.Response). */
    public abstract int getType();
}
