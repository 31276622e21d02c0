/*
 * Binds a client Context to GlobalService. All three bind methods end in bindWithIntent, which
 * sets the explicit GlobalService class and binds with BIND_AUTO_CREATE and BIND_IMPORTANT, so the
 * service is created if it isn't running. The methods differ only in the intent action: none,
 * LOCAL_BINDER_NAME or BROWSER_SERVICE_DESCRIPTOR.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.renvozo.shanliao.app.remote.service.GlobalService;

public class GlobalServiceBinder {
    
    public static final String LOCAL_BINDER_NAME = IGlobalService.class.getName() + ".LocalBinder";
    
    public static final String LOCAL_SERVICE_NAME = IGlobalService.class.getName();
    
    public static final String BROWSER_SERVICE_NAME = ISharedPreferences.class.getName();
    
    public static final String URL_SERVICE_NAME = IStatistic.class.getName();
    
    public static final String BROWSER_SERVICE_DESCRIPTOR = IBrowser.class.getName();
    
    public static boolean bindGlobalService(Context context, ServiceConnection connection) {
        // No action is set, which is what separates this request from the two action-based binds.
        Intent intent = new Intent();
        return bindWithIntent(context, intent, connection);
    }
    
    public static boolean bindLocalService(Context context, ServiceConnection connection) {
        return bindByAction(context, LOCAL_BINDER_NAME, connection);
    }
    
    public static boolean bindBrowserService(Context context, ServiceConnection connection) {
        return bindByAction(context, BROWSER_SERVICE_DESCRIPTOR, connection);
    }
    
    private static boolean bindByAction(Context context, String action, ServiceConnection connection) {
        Intent intent = new Intent(action);
        return bindWithIntent(context, intent, connection);
    }
    
    private static boolean bindWithIntent(Context context, Intent intent, ServiceConnection connection) {
        intent.setClass(context, GlobalService.class);
        // The result is bindService's own, and false means the bind could not be started. Each
        // successful bind needs a matching unbindGlobalService call with the same connection.
        return context.bindService(intent, connection, Context.BIND_AUTO_CREATE | Context.BIND_IMPORTANT);
    }
    
    public static void unbindGlobalService(Context context, ServiceConnection connection) {
        context.unbindService(connection);
    }
    
    
}
