/*
 * Serves the browser binder interface inside GlobalService. Session data sent by another process
 * is saved into UserManager, and startRpCircleCreate opens RpCircleCreateActivity for the current
 * user. Browser callbacks join or leave the service's message callback list, and null callbacks
 * are ignored.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcelable;
import android.os.RemoteException;

import com.renvozo.shanliao.app.remote.service.GlobalService;
import com.renvozo.shanliao.app.rpcircle.create.activity.RpCircleCreateActivity;

public class BrowserServiceStub extends IBrowser.BrowserStub {
    
    final GlobalService service;
    
    public BrowserServiceStub(GlobalService service) {
        this.service = service;
    }
    
    /**
     * @see IBrowser#getCurrentUrl()
     */
    @Override
    public String getCurrentUrl() throws RemoteException {
        return null;
    }
    
    /**
     * @see IBrowser#openUrl(java.lang.String)
     */
    @Override
    public void openUrl(String url) throws RemoteException {
        //nothing.
    }
    
    /* (non-Javadoc)
     * @see IBrowser#sendSessionData(java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public void sendSessionData(String token, String userId, String userName) throws RemoteException {
        UserManager.getInstance().saveUserFieldPair(token, userId, userName);
    }
    
    /* (non-Javadoc)
     * @see IBrowser#startRpCircleCreate()
     */
    @Override
    public void startRpCircleCreate() throws RemoteException {
        Intent intent = new Intent(service, RpCircleCreateActivity.class);
        // A Service has no activity task of its own, so Android requires FLAG_ACTIVITY_NEW_TASK
        // when startActivity is called from this context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The cast picks the Parcelable overload of putExtra, so the user entity is stored as a
        // Parcelable under the "rp_role_entity" key.
        intent.putExtra("rp_role_entity", (Parcelable) UserManager.getInstance().toUserEntity());
        service.startActivity(intent);
    }
    
    /**
     * @see IBrowser#registerBrowserCallback(IBrowserCallback)
     */
    @Override
    public void registerBrowserCallback(IBrowserCallback callback) throws RemoteException {
        // The stub hands over null when the calling side sent a null binder, and that case is
        // skipped here.
        if(callback != null) {
            GlobalService.getMessageCallbacks(this.service).register(callback);
        }
    }
    
    /**
     * @see IBrowser#unregisterBrowserCallback(IBrowserCallback)
     */
    @Override
    public void unregisterBrowserCallback(IBrowserCallback callback) throws RemoteException {
        if(callback != null) {
            GlobalService.getMessageCallbacks(this.service).unregister(callback);
        }
    }
    
}
