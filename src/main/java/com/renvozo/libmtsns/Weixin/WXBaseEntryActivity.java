/*
 * Abstract activity that the Weixin client calls back into. onCreate builds a WeixinClient with
 * the Weixin config's app key and passes it the launch intent; onNewIntent does the same for later
 * intents. Requests go to the handleRequest hook, and the activity finishes. Responses go to
 * handleResponse and are then broadcast with errCode, transaction, package and, for type 1, an
 * auth code before the activity finishes. Subclasses supply the two hooks.
 */
package com.renvozo.libmtsns.Weixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import unnamed.ClassUtils;
import unnamed.HttpLog;
import unnamed.PlatformManager;
import unnamed.WeixinClient;
import unnamed.WeixinClientFactory;
import unnamed.WxAuth;
import unnamed.WxEventHandler;
import unnamed.WeixinRequest;
import unnamed.WeixinResponse;

public abstract class WXBaseEntryActivity extends Activity implements WxEventHandler {
    private WeixinClient wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        HttpLog.info("WXBaseEntryActivity onCreate");
        super.onCreate(savedInstanceState);

        RelativeLayout layout = new RelativeLayout(this);
        setContentView(layout);

        // The config found for PlatformWeixin must be a PlatformWeixinConfig, or the cast throws.
        this.wxApi = WeixinClientFactory.create(this, ((PlatformWeixinConfig) PlatformManager.findPlatformConfig(WXBaseEntryActivity.this, PlatformWeixin.class)).getAppKey(), false);
        try {
            wxApi.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        HttpLog.info("WXBaseEntryActivity onNewIntent");
        // Replacing the stored intent makes later getIntent calls return this newer intent.
        setIntent(intent);

        try {
            wxApi.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequest(WeixinRequest req) {
        HttpLog.info("WXBaseEntryActivity onReq");
        handleRequest(req);
        finish();
    }

    @Override
    public void onResponse(WeixinResponse resp) {
        HttpLog.info("WXBaseEntryActivity onResp");
        handleResponse(resp);
        // send message
        Intent intent = new Intent("com.renvozo.libmtsns.Weixin.MessageFilter");
        intent.setPackage(getPackageName());
        intent.putExtra("errCode", resp.errCode);
        // The extra key is spelled "transation", and receivers must read it with exactly that key.
        intent.putExtra("transation", resp.transaction);
        intent.putExtra("package", ClassUtils.getPackageName(this));

        // For type 1 the response is cast to WxAuth.Response so that its code can be sent as
        // authCode.
        if (resp.getType() == 1) {
            intent.putExtra("authCode", ((WxAuth.Response) resp).code);
        }

        sendBroadcast(intent);
        finish();
    }

    protected abstract void handleRequest(WeixinRequest req);

    protected abstract void handleResponse(WeixinResponse req);
}
