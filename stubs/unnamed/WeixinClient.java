// Stand-in for the old WeChat SDK's API (com.tencent.mm.sdk.openapi.IWXAPI, not served), under the name
// the first commit uses. It never reaches WeChat: no app registers, the supported SDK level is 0 (no
// WeChat that takes requests), no request is sent, and no response is read from an intent.
package unnamed;

import android.content.Context;
import android.content.Intent;

public class WeixinClient {
    private final Context context;
    private final String appId;

    WeixinClient(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public boolean registerApp(String appId) {
        return false;
    }

    public int getSdkVersion() {
        return 0;
    }

    public boolean sendRequest(WeixinRequest request) {
        return false;
    }

    public boolean handleIntent(Intent intent, WxEventHandler handler) {
        return false;
    }
}
