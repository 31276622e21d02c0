/*
 * Add-friend dialog listener that sends the wallet, name and remark to the browser's remote
 * service through sendSessionData.
 */
package unnamed;

import android.os.RemoteException;

import com.renvozo.shanliao.app.browser.activity.BrowserActivity;

public class ServiceEventForwarder implements AddFriendDialogFragment.AddFriendListener {
    final BrowserActivity activity;

    public ServiceEventForwarder(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSendFriendRequest(String wallet, String name, String remark) {
        // With no proxy stored the request is dropped silently; a RemoteException is only logged.
        if (BrowserActivity.getRemoteService(activity) != null) {
            try {
                BrowserActivity.getRemoteService(activity).sendSessionData(wallet, name, remark);
            } catch (RemoteException e) {
                Logger3.error(BrowserActivity.getLogTag(), e.toString());
            }
        }
    }
}
