// Stand-in for the old WeChat SDK's API factory (com.tencent.mm.sdk.openapi.WXAPIFactory, not served),
// under the name the first commit uses; the API it makes never reaches WeChat (see WeixinClient).
package unnamed;

import android.content.Context;

public class WeixinClientFactory {
    public static WeixinClient create(Context context, String appId, boolean checkSignature) {
        // checkSignature is ignored, unlike WeChat's factory.
        return new WeixinClient(context, appId);
    }
}
