package unnamed;

import android.content.Context;

/**
 * Stand-in for the Sina Weibo share SDK's factory (not served). It never reaches Weibo: the API it
 * makes sends nothing (see WeiboShareApi).
 */
public class WeiboShareSdk {
    public static WeiboShareApi createWeiboApi(Context context, String appKey) {
        return new WeiboShareApi(context, appKey);
    }
}
