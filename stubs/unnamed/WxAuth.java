// Stand-in for the old WeChat SDK's sign-in response (com.tencent.mm.sdk.modelmsg.SendAuth.Resp, not
// served), under the name the first commit uses; code is the authorization code.
package unnamed;

public class WxAuth {
    public static class Response extends WeixinResponse {
        public String code;

        @Override
        public int getType() {
            return 1;
        }
    }
}
