/*
 * Serves GlobalService's global binder interface to other processes. Remote callers add
 * application callbacks, optionally tagged, and add or remove component callbacks in the service's
 * two callback lists; they also read the session id and user id from the UserManager singleton.
 * Each callback method ignores a null callback, so such a call returns normally and registers
 * nothing.
 */
package unnamed;

import android.os.RemoteException;

import com.renvozo.shanliao.app.remote.service.GlobalService;

public class ApplicationServiceStub extends IGlobalService.GlobalServiceStub {
    
    final GlobalService service;
    
    public ApplicationServiceStub(GlobalService service) {
        this.service = service;
    }
    
    /* (non-Javadoc)
     * @see IGlobalService#addTaggedResultCallback(IApplicationCallback, java.lang.String)
     */
    @Override
    public void addTaggedResultCallback(IApplicationCallback callback, String tag) throws RemoteException {
        if (callback != null) {
            // The tag is stored as the registration cookie, which ApplicationCallbackList prints
            // when this callback's process dies.
            GlobalService.getAppCallbacks(service).register(callback, tag);
        }
    }
    
    /* (non-Javadoc)
     * @see IGlobalService#addResultCallback(IApplicationCallback)
     */
    @Override
    public void addResultCallback(IApplicationCallback callback) throws RemoteException {
        if (callback != null) {
            GlobalService.getAppCallbacks(service).register(callback);
        }
        
    }
    
    /* (non-Javadoc)
     * @see IGlobalService#addStateCallback(IComponentCallback)
     */
    @Override
    public void addStateCallback(IComponentCallback callback) throws RemoteException {
        if (callback != null) {
            GlobalService.getComponentCallbacks(service).register(callback);
        }
        
    }
    
    /* (non-Javadoc)
     * @see IGlobalService#removeStateCallback(IComponentCallback)
     */
    @Override
    public void removeStateCallback(IComponentCallback callback) throws RemoteException {
        if (callback != null) {
            GlobalService.getComponentCallbacks(service).unregister(callback);
        }
        
    }
    
    /* (non-Javadoc)
     * @see IGlobalService#getSessionId()
     */
    @Override
    public String getSessionId() throws RemoteException {
        // The session id reported to other processes is the access token that UserManager holds.
        return UserManager.getInstance().getAccessToken();
    }
    
    /* (non-Javadoc)
     * @see IGlobalService#getUserId()
     */
    @Override
    public String getUserId() throws RemoteException {
        // The user id reported here is the user name stored in UserManager.
        return UserManager.getInstance().getUserName();
    }
    
}
