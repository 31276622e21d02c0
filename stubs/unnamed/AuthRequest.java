// Stand-in for the old WeChat SDK's sign-in request (com.tencent.mm.sdk.modelmsg.SendAuth.Req, not
// served), under the name the first commit uses.
package unnamed;

public class AuthRequest {
    public static class Builder extends WeixinRequest {
        public String scope;
        public String state;
    }
}
