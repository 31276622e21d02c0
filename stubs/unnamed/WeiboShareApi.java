package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Stand-in for the Sina Weibo share SDK's API (not served). It never reaches Weibo: it reports
 * whether the Weibo app is installed, sends no request (sendRequest answers false), and hands a
 * response to the callback only when an intent carries one ("errCode", "errMsg").
 */
public class WeiboShareApi {
    private static final String WEIBO_PACKAGE = "com.sina.weibo";
    private final Context context;
    private final String appKey;

    WeiboShareApi(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
    }

    public boolean registerApp() {
        return appKey != null && isWeiboAppInstalled();
    }

    public boolean isWeiboAppInstalled() {
        try {
            context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The share API level of the installed Weibo app; -1 when there is none. */
    public int getWeiboAppSupportApi() {
        // Always -1 here, even when isWeiboAppInstalled is true; Weibo's API reports the installed
        // app's level.
        return -1;
    }

    public boolean sendRequest(Activity activity, Object request) {
        return false;
    }

    public boolean handleWeiboResponse(Intent intent, WeiboHandler.Callback callback) {
        if (intent == null || !intent.hasExtra("errCode")) {
            return false;
        }
        WeiboResponse response = new WeiboResponse();
        response.errCode = intent.getIntExtra("errCode", -1);
        response.errMsg = intent.getStringExtra("errMsg");
        callback.onResponse(response);
        return true;
    }
}
