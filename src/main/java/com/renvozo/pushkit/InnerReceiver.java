/*
 * Reacts to three kinds of broadcast once the library has stored client channels: locale changes,
 * connectivity changes, and a token-timeout action named after the PUSH_KIT_APP_ID meta-data. A
 * locale change with a ready token marks the token for update and triggers a fetch via
 * PushSyncHelper.saveToken(null). An offline-to-online transition, detected against the static
 * lastConnected, starts a background thread that requests a token when none is valid and then
 * uploads and refreshes bindings. The timeout action goes to PushSyncHelper.handleTokenTimeout.
 */
package com.renvozo.pushkit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import unnamed.PushStorage;
import unnamed.PushSyncHelper;
import unnamed.PushUtils;

/**
 * 接收:
 * 1.网络连接情况广播
 * 2.超时token的广播
 * <p>
 * 1.网络：
 * 1.1 网络没有->连接了
 * 2.token过期
 * 2.1 更新token
 */

public class InnerReceiver extends BroadcastReceiver {

    /**
     * Network state from the previous connectivity broadcast, null until the first one; it is
     * static, so every instance in the process shares it.
     */
    private static Boolean lastConnected = null;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final Context appContext = context.getApplicationContext();
        if (null == intent) {
            PushUtils.getLogger().error("InnerReceiver intent is null");
            return;
        }
        // Empty channels means init has not stored its settings yet, so every action is ignored
        // until it has.
        String channels = PushStorage.getInstance().getClientChannels(appContext);
        if (TextUtils.isEmpty(channels)) {
            PushUtils.getLogger().error("client_channels is null.Did't init yet. return.");
            return;
        }
        String action = intent.getAction();
        PushUtils.getLogger().info("InnerReceiver action : " + action);
        switch (action) {
            case "android.intent.action.LOCALE_CHANGED"://语言改变
            // The test action takes the same path as the system locale broadcast.
            case "test.android.intent.action.LOCALE_CHANGED":
                if (!PushStorage.getInstance().isTokenReady(appContext)) {
                    PushUtils.getLogger().error("locale changed. return. isTokenReady false.");
                    return;
                }
                PushStorage.getInstance().markTokenNeedUpdate(appContext, true);
                PushSyncHelper.saveToken(appContext, null);//触发获取Token.
                break;
            case "android.net.conn.CONNECTIVITY_CHANGE"://网络连接状态变化,做补偿。

                boolean now = PushUtils.isNetworkAvailable(appContext);
                // The first broadcast only records the state, since there is no earlier value to
                // compare.
                if (null == lastConnected) {//第一次收到网络连接
                    lastConnected = now;
                    return;
                }

                String loTip = "CONNECTIVITY_ACTION now=" + now + " last=" + lastConnected + " context=" + Long.toHexString(appContext.hashCode());
                PushUtils.getLogger().info(loTip);
                // Only last=false with now=true starts work; true then true, or true then false,
                // just update lastConnected below.
                if (now && !lastConnected && null != appContext) {
                    // 网络恢复后在子线程中补做 token 请求和绑定信息同步
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //请求Token.
                            if (!PushSyncHelper.hasValidToken(appContext)) {
                                PushSyncHelper.requestToken(appContext);
                            }
                            //上传绑定信息
                            PushSyncHelper.uploadBindings(appContext);
                            //取消绑定
                            PushSyncHelper.refreshBindings(appContext);
                        }
                    }, "connectivityAction").start();
                }
                lastConnected = now;
                break;
            default:
                // The action is app-specific: the PUSH_KIT_APP_ID meta-data value is appended to a
                // fixed prefix.
                String expectedTimeoutTokenAction = "action.token.timeout." + PushUtils.getMetaData(appContext, "PUSH_KIT_APP_ID");
                if (expectedTimeoutTokenAction.equals(action)) {
                    //token 超时，触发更新
                    PushSyncHelper.handleTokenTimeout(appContext);
                }
                break;

        }
    }
}
