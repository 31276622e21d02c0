// Stand-in for Xiaomi push's PushMessageReceiver (Xiaomi's MiPush SDK, which no registry here
// serves). No MiPush service runs on this machine, so no message or command result ever reaches it.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.MiCommandResult;
import unnamed.MiPushMessage;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    /**
     * Every broadcast is dropped here, so the callbacks below never run. MiPush's receiver passes
     * each broadcast on to them.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiCommandResult message) {
    }

    public void onReceiveRegisterResult(Context context, MiCommandResult message) {
    }
}
