/*
 * Logs every broadcast with its "extra_action_code" extra, and of the four codes it checks only
 * the kill code acts; the other three, unknown codes and a missing extra do nothing more.
 */
package com.renvozo.shanliao.app.remote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import unnamed.Logger3;

public class RemoteReceivers {

    /**
     * 小工具处理进程广播接收器
     */
    public static class ToolsProcessReceiver extends BroadcastReceiver {

        private static final String TAG = ToolsProcessReceiver.class.getSimpleName();

        @Override
        public void onReceive(Context context, Intent intent) {
            String code = intent.getStringExtra("extra_action_code");
            Logger3.warn(TAG, "onReceive " + intent + ", extra = " + code);

            // Comparing from the constant side means a null code matches no branch instead of
            // throwing.
            if ("com.renvozo.shanliao.intent.ACTION_START_TOOLS_PROCESS".equals(code)) {

            } else if ("com.renvozo.shanliao.intent.ACTION_START_TOOLS_PROCESS_DO_NOTHING".equals(code)) {

            } else if ("com.renvozo.shanliao.intent.ACTION_KILL_TOOLS_PROCESS".equals(code)) {
                // Ends the whole process the receiver runs in, not only this receiver.
                Process.killProcess(Process.myPid());
            } else if ("com.renvozo.shanliao.intent.ACTION_TOOLS_CLEAR_CACHE".equals(code)) {

            }
        }
    }

}
