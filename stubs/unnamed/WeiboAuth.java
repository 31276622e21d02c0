// Stand-in for the Sina Weibo SDK's app sign-in settings (com.sina.weibo.sdk.auth.AuthInfo, not served),
// under the name the first commit uses: app key, redirect URL and scope.
package unnamed;

import android.content.Context;

public class WeiboAuth {
    private final String appKey;
    private final String redirectUrl;
    private final String scope;

    public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }
}
