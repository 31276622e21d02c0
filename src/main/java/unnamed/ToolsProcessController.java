/*
 * Asks the tools process receiver, by explicit broadcast, to start or kill that process; the two
 * methods differ only in the action string under extra_action_code.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.renvozo.shanliao.app.remote.RemoteReceivers;

/**
 * Tools进程控制器
 */
public class ToolsProcessController {

    /**
     * 发送启动Tools进程广播
     */
    public static void sendStartToolsProcess(Context context) {
        Intent intent = new Intent();
        // An explicit component means only RemoteReceivers.ToolsProcessReceiver in this app gets
        // the intent.
        intent.setComponent(new ComponentName(context, RemoteReceivers.ToolsProcessReceiver.class));
        intent.putExtra("extra_action_code", "com.renvozo.shanliao.intent.ACTION_START_TOOLS_PROCESS");
        context.sendBroadcast(intent);
    }

    /**
     * 发送停止Tools进程广播
     */
    public static void sendKillToolsProcess(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context, RemoteReceivers.ToolsProcessReceiver.class));
        intent.putExtra("extra_action_code", "com.renvozo.shanliao.intent.ACTION_KILL_TOOLS_PROCESS");
        context.sendBroadcast(intent);
    }
}
