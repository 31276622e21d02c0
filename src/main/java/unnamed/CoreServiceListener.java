/*
 * Connects ServiceBinder callbacks to a CoreServiceProxy: on connect it hands the service to the
 * proxy, on disconnect it clears it, and each event is logged through BootLogger.warn. On binder
 * death it starts the core service again and rebinds through the proxy singleton.
 */
package unnamed;

import android.os.IBinder;

import com.prirara.msg.boot.ICoreService;
import com.prirara.msg.boot.remote.CoreServiceProxy;

public class CoreServiceListener extends ServiceBinder {
    final CoreServiceProxy proxy;

    public CoreServiceListener(CoreServiceProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void onConnected(ICoreService cs) {
        CoreServiceProxy.setService(this.proxy, cs);
        BootLogger.warn("CoreServiceProxy", "onServiceConnected");
    }

    @Override
    public void onDisconnected() {
        BootLogger.warn("CoreServiceProxy", "onServiceDisconnected");
        CoreServiceProxy.setService(this.proxy, null);
    }

    @Override
    public void onBinderDied(IBinder who) {
        BootLogger.warn("CoreServiceProxy", "onServiceDied " + who);
        // Restart the service process, then bind to it again
        CoreServiceLauncher.startService(CoreServiceProxy.getContext(this.proxy));
        // Rebinding goes through CoreServiceProxy.instance(), not through the proxy field.
        CoreServiceProxy.instance().bindService();
    }
}
