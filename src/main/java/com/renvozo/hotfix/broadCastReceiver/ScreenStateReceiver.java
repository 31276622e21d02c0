/*
 * Listens on a given Context for screen-off and screen-on broadcasts. On screen off it ends its
 * own process, while screen on is only logged. Nothing is received until register is called on the
 * same context object.
 */
package com.renvozo.hotfix.broadCastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import unnamed.HotfixLog;

public class ScreenStateReceiver extends BroadcastReceiver {
    private static final String TAG =
            ScreenStateReceiver.class.getSimpleName();

    /**
     * The same context registers this receiver and is the one asked to unregister it.
     */
    private Context mContext;

    public ScreenStateReceiver(Context context) {
        mContext = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        HotfixLog.logDebug(TAG, "onReceive");
        // Both actions arrive only through the filter set up in register.
        String action = intent.getAction();

        if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            HotfixLog.logDebug(TAG, "屏幕锁屏了");
            // 锁屏时结束当前进程
            android.os.Process.killProcess(android.os.Process.myPid());
            mContext.unregisterReceiver(this);
        } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
            HotfixLog.logDebug(TAG, "屏幕解锁了");
        }
    }

    /**
     * Registers at runtime with a filter for both screen actions; without this call onReceive is
     * never triggered.
     */
    public void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        mContext.registerReceiver(this, filter);
    }
}
