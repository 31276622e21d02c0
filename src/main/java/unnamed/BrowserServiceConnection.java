/*
 * Binds the browser to a remote global service. On connect it wraps the binder in a proxy stored
 * on the activity, registers the activity's state callback with it, and reapplies the top bar
 * color. A disconnect is only logged.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.content.ContextCompat;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.browser.activity.BrowserActivity;

public class BrowserServiceConnection implements ServiceConnection {

    final BrowserActivity activity;

    public BrowserServiceConnection(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        Logger3.warn(BrowserActivity.getLogTag(), "onServiceConnected " + name);
        BrowserActivity.setServiceProxy(activity, IGlobalService.GlobalServiceStub.asInterface(binder));
        // A RemoteException here is printed and swallowed, so the proxy stays set and the color
        // step below still runs even if registering the callback failed.
        try {
            BrowserActivity.getServiceProxy(activity).addStateCallback(BrowserActivity.getComponentCallback(activity));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        //连接上Service后，再重新设置状态栏颜色
        if (BrowserActivity.getWebViewFragment(activity) != null) {
            BrowserActivity.getWebViewFragment(activity).setTopBarColorDeferred(ContextCompat.getColor(BrowserActivity.getHostContext(activity), R.color.common_topbar_bg_color));
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Logger3.warn(BrowserActivity.getLogTag(), "onServiceDisconnected " + name);
    }
}
