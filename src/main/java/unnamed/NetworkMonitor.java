/*
 * Registers one NetWorkChangeReceiver for CONNECTIVITY_ACTION on the context returned by
 * AppInitializer.getApplication.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.renvozo.shanliao.app.common.NetWorkChangeReceiver;

/**
 * Listens for connectivity changes while the app runs; started from every screen, registered once.
 */
public class NetworkMonitor {

    private static final NetworkMonitor instance = new NetworkMonitor();
    private NetWorkChangeReceiver receiver;

    public static NetworkMonitor getInstance() {
        return instance;
    }

    public synchronized void start() {
        Context context = AppInitializer.getApplication();
        // The synchronized method and the null check mean repeated starts register only once; with
        // no context yet, nothing happens and a later start tries again.
        if (receiver == null && context != null) {
            receiver = new NetWorkChangeReceiver();
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }
}
