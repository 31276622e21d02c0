/*
 * Starts the core service with explicit intents, optionally carrying an action; launch also
 * initialises and binds the shared CoreServiceProxy.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.prirara.msg.boot.CoreService;
import com.prirara.msg.boot.remote.CoreServiceProxy;

public class CoreServiceLauncher {

    public static void launch(Context context) {
        // 启动服务
        startService(context);
        // 初始化服务代理
        // 绑定服务
        CoreServiceProxy.instance().init(context);
        // The proxy receives its context through init before bindService is called on the same
        // singleton.
        CoreServiceProxy.instance().bindService();
    }

    public static void startService(Context context) {
        Intent intent = new Intent(context, CoreService.class);
        // This flag, available from API level 12, lets the intent match components of a package in
        // the stopped state.
        if (Build.VERSION.SDK_INT >= 12) {
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        }
        context.startService(intent);
    }

    public static void launchWithAction(Context context, String action) {
        Intent intent = new Intent(context, CoreService.class);
        if (Build.VERSION.SDK_INT >= 12) {
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        }
        intent.setAction(action);
        context.startService(intent);
    }

}
