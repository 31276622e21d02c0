// Stand-in for the Tencent QQ SDK's entry class (com.tencent.tauth.Tencent, not served), under the
// name the first commit uses. No QQ app or QQ service is reachable here: sign-in and share requests
// reach nobody, no listener is ever called, and no result arrives in onActivityResult.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.tauth.IUiListener;

public class TencentApi {
    private static TencentApi instance;
    private final String appId;
    private final Context context;
    private String accessToken;
    private String openId;
    private long expiresAt;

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
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public static void handleResultData(Intent data, IUiListener listener) {
    }

    /** False: the result did not come from QQ. */
    public static boolean handleActivityResult(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    /** A session set from a stored sign-in: token and open id present and not expired. */
    public boolean isSessionValid() {
        return !TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(openId) && System.currentTimeMillis() < expiresAt;
    }

    /** expiresIn: seconds from now, as a string. */
    public void setAccessToken(String token, String expiresIn) {
        accessToken = token;
        try {
            expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
        } catch (NumberFormatException e) {
            expiresAt = 0L;
        }
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public TencentApi getTencent() {
        return this;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
    }

    public void sendRequest(Activity activity, Bundle params, IUiListener listener) {
    }
}
