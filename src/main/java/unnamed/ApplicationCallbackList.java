/*
 * Keeps the remote application callbacks registered through GlobalService and, when the platform
 * reports that a callback's process has died, logs a warning naming the callback and the cookie it
 * was registered with.
 */
package unnamed;

import android.os.RemoteCallbackList;

import com.renvozo.shanliao.app.remote.service.GlobalService;

public class ApplicationCallbackList extends RemoteCallbackList<IApplicationCallback> {
    
    final GlobalService service;
    
    public ApplicationCallbackList(GlobalService service) {
        this.service = service;
    }
    
    @Override
    public void onCallbackDied(IApplicationCallback callback, Object cookie) {
        logCallbackDied(callback, cookie);
    }
    
    public void logCallbackDied(IApplicationCallback callback, Object cookie) {
        Logger3.warn(GlobalService.getTag(), "onCallbackDied# callback = " + callback + ", token = " + cookie);
    }
}
