/*
 * Connects Huawei push through a single HuaweiApiClient held by a lazily created singleton.
 * turnOnPush builds the client on first use, enables normal messages and connects. The client
 * calls back into this object, which requests a token once connected and disconnects on failure or
 * suspension. turnOffPush and these callbacks share disconnect, which detaches the listeners,
 * disconnects and clears the field, so the next turnOnPush builds a new client.
 */
package com.renvozo.library.pushkit;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;

import unnamed.PushUtils;

public class PushChannel6 implements HuaweiApiClient.ConnectionCallbacks, HuaweiApiClient.OnConnectionFailedListener{
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile PushChannel6 instance;
    private HuaweiApiClient huaweiApiClient;

    public static PushChannel6 getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (PushChannel6.class) {
                if (instance == null) {
                    instance = new PushChannel6();
                }
            }
        }
        return instance;
    }

    public static void init(Bundle metaInfo) {
        boolean isDebuggable = metaInfo.getBoolean("debug");
        PushUtils.getLogger().debug("Huawei Push isDebuggable " + isDebuggable);
    }

    public static void turnOnPush(Context context) {
        if (context == null) {
            PushUtils.getLogger().debug("turnOn6 Context is null");
            return;
        }

        PushUtils.getLogger().debug("HuaweiPush On");
        getInstance().connect(context);
    }

    public static void turnOffPush(Context context) {
        if (context == null) {
            PushUtils.getLogger().debug("turnOff6 Context is null");
            return;
        }

        PushUtils.getLogger().debug("HuaweiPush Off");
        getInstance().disconnect();
    }


    private void connect(Context context) {
        // Only the context from the first connect is used for building. Later calls reuse the
        // client until disconnect sets it to null.
        if (huaweiApiClient == null) {
            huaweiApiClient = new HuaweiApiClient.Builder(context)
                    .addApi(HuaweiPush.PUSH_API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }

        // Normal-message receiving is enabled again before every connect.
        HuaweiPush.HuaweiPushApi.enableReceiveNormalMsg(huaweiApiClient, true);

        huaweiApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        PushUtils.getLogger().debug("HuaweiPush onConnectionFailed errCode " + connectionResult.getErrorCode());
        disconnect();
    }

    @Override
    public void onConnected() {
        PushUtils.getLogger().debug("HuaweiPush onConnected");
        if (huaweiApiClient != null) {
            HuaweiPush.HuaweiPushApi.getToken(huaweiApiClient).setResultCallback(new ResultCallback<TokenResult>() {
                @Override
                public void onResult(TokenResult tokenResult) {
                    // A missing result or token response is ignored. Here the token is only
                    // logged, not dispatched.
                    if (tokenResult == null || tokenResult.getTokenRes() == null) {
                        return;
                    }
                    PushUtils.getLogger().debug("HuaweiPush TokenResult " + tokenResult.getTokenRes().getToken());
                }
            });
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        PushUtils.getLogger().debug("HuaWeiPush onConnectionSuspended i " + i);
        disconnect();
    }

    private void disconnect() {
        if (huaweiApiClient != null) {
            // The listeners are removed before disconnecting, so the old client no longer calls
            // back into this singleton.
            huaweiApiClient.setConnectionFailedListener(null);
            huaweiApiClient.setConnectionCallbacks(null);
            huaweiApiClient.disconnect();
        }
        huaweiApiClient = null;
    }
}
