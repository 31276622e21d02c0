/*
 * Binding callback that wraps the connected binder as an IBrowser proxy, stores it on the activity
 * and registers the activity's callback holder with it; disconnection is only logged.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.renvozo.shanliao.app.browser.activity.BrowserActivity;

public class BrowserServiceConnection2 implements ServiceConnection {
    final BrowserActivity activity;

    public BrowserServiceConnection2(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Logger3.warn(BrowserActivity.getLogTag(), "onServiceConnected " + name);

        BrowserActivity.setRemoteService(activity, IBrowser.BrowserStub.asBrowser(service));
        try {
            // Must follow setRemoteService because it reads the proxy just stored; a
            // RemoteException leaves the proxy stored but no callback registered.
            BrowserActivity.getRemoteService(activity).registerBrowserCallback(BrowserActivity.getCallbackHolder(activity));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Logger3.warn(BrowserActivity.getLogTag(), "onServiceDisconnected " + name);
    }
}
