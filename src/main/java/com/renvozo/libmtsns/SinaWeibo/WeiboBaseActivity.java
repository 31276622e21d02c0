/*
 * Receives the Weibo client's reply after a share and passes it back to the app. onCreate builds a
 * WeiboShareApi with the Sina Weibo config's app key and hands it the launch intent; later intents
 * go through onNewIntent. The API calls onResponse, which runs the onSsoResponse hook, broadcasts
 * errCode and the package to PlatformWeiboSSOShare's MessageReceiver, and finishes.
 */
package com.renvozo.libmtsns.SinaWeibo;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.renvozo.libmtsns.framwork.i.SnsBaseActivity;

import unnamed.ClassUtils;
import unnamed.HttpLog;
import unnamed.PlatformManager;
import unnamed.WeiboHandler;
import unnamed.WeiboResponse;
import unnamed.WeiboShareApi;
import unnamed.WeiboShareSdk;

public class WeiboBaseActivity extends SnsBaseActivity implements WeiboHandler.Callback {
    private WeiboShareApi weiboApi = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        HttpLog.info("WeiboBaseActivity onCreate");
        super.onCreate(savedInstanceState);
        // An empty layout; this activity only relays the result.
        RelativeLayout layout = new RelativeLayout(this);
        setContentView(layout);
        // The config found for PlatformSinaWeibo must be a PlatformSinaWeiboConfig, or the cast
        // throws.
        weiboApi = WeiboShareSdk.createWeiboApi(this, ((PlatformSinaWeiboConfig) PlatformManager.findPlatformConfig(this, PlatformSinaWeibo.class)).getAppKey());
        weiboApi.registerApp();
        try {
            weiboApi.handleWeiboResponse(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // weiboApi stays null only if onCreate did not get as far as assigning it.
        if (weiboApi != null) {
            try {
                weiboApi.handleWeiboResponse(intent, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResponse(WeiboResponse resp) {
        HttpLog.info("WeiboBaseActivity onResp");
        // Subclasses see the response before the broadcast is sent.
        onSsoResponse(resp);
        // send message
        Intent intent = new Intent("com.renvozo.libmtsns.Weibo.MessageFilter");
        // Limiting the broadcast to this app's package keeps it from reaching receivers in other
        // apps.
        intent.setPackage(getPackageName());
        intent.putExtra("errCode", resp.errCode);
        // errMsg is attached only for errCode 2, the case MessageReceiver reports as a failure.
        if (resp.errCode == 2) {
            intent.putExtra("errMsg", resp.errMsg);
        }
        intent.putExtra("package", ClassUtils.getPackageName(this));
        sendBroadcast(intent);
        finish();
    }

    public void onSsoResponse(WeiboResponse resp) {

    }
}
