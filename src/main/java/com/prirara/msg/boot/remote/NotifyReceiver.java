/*
 * Relays internal push broadcasts into a service. The receiver answers each matching broadcast
 * with an ack broadcast. It then copies the action and extras into an intent for NotifyService and
 * starts it through the wakeful helper. The service hands those intents on to the master manager,
 * and intents with other actions are ignored at both steps.
 */
package com.prirara.msg.boot.remote;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.text.TextUtils;

import unnamed.BootLogger;
import unnamed.MasterManager;

/**
 * Handle push internal notification.
 */
public class NotifyReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent sourceIntent) {
        String actionName = sourceIntent.getAction();
        Bundle extras = sourceIntent.getExtras();
        BootLogger.info("NotifyReceiver", "onReceive# action = " + actionName);

        if (actionName.equals("com.shanliao.android.wms.action.INTERNAL_PUSH_MESSAGE")) {
            Intent ackIntent = new Intent("com.shanliao.android.wms.action.INTERNAL_PUSH_MESSAGE_ACK");
            // The ack intent has no package set and carries no extras.
            context.sendBroadcast(ackIntent);

            Intent notifyServiceIntent = new Intent(context, NotifyService.class);
            notifyServiceIntent.setAction(actionName);
            // Copying the extras keeps payloads such as the nested login status bundle attached
            // for the service.
            if (extras != null)
                notifyServiceIntent.putExtras(extras);
            startWakefulService(context, notifyServiceIntent);
        }
    }

    /**
     * Handles the internal push messages forwarded by the receiver.
     */
    public static class NotifyService extends Service {

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public void onCreate() {
            super.onCreate();
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            if (intent != null) {
                String actionName = intent.getAction();
                Bundle extras = intent.getExtras();
                if (TextUtils.isEmpty(actionName))
                    ;
                else if (actionName.equals("com.shanliao.android.wms.action.INTERNAL_PUSH_MESSAGE")) {
                    // Handle internal push
                    MasterManager.getInstance().handleStartCommand(intent);
                }
            }
            return super.onStartCommand(intent, flags, startId);
        }
    }
}
