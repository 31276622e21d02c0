// Stand-in for the Tencent QQ SDK's entry class (com.tencent.tauth.Tencent, not served), under the
// name the first commit uses. No QQ app or QQ service is reachable here: sign-in and share requests
// reach nobody, no listener is ever called, and no result arrives in onActivityResult.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class TencentApi {
    private static TencentApi instance;
    private final String appId;
    private final Context context;

    private TencentApi(String appId, Context context) {
        this.appId = appId;
        this.context = context.getApplicationContext();
    }

    public static synchronized TencentApi getInstance(String appId, Context context) {
        if (instance == null || !instance.appId.equals(appId)) {
            instance = new TencentApi(appId, context);
        }
        return instance;
    }

    /** False: the result did not come from QQ. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, ResponseListener listener) {
        return false;
    }

    public static void handleResultData(Intent data, ResponseListener listener) {
    }

    /** False: the result did not come from QQ. */
    public static boolean handleActivityResult(int requestCode, int resultCode, Intent data, ResponseListener listener) {
        return false;
    }

    public TencentApi getTencent() {
        return this;
    }

    public void login(Activity activity, String scope, ResponseListener listener) {
    }

    public void shareToQQ(Activity activity, Bundle params, ResponseListener listener) {
    }

    public void shareToQzone(Activity activity, Bundle params, ResponseListener listener) {
    }

    public void sendRequest(Activity activity, Bundle params, ResponseListener listener) {
    }
}
