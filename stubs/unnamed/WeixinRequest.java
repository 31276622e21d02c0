// Stand-in for the old WeChat SDK's request base (com.tencent.mm.sdk.modelbase.BaseReq, not served),
// under the name the first commit uses.
package unnamed;

public abstract class WeixinRequest {
    public String transaction;
}
