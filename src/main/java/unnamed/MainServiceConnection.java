/*
 * Receives the main process's local global service binding, stores the service on MainProfile and
 * clears it on disconnect.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.renvozo.shanliao.app.remote.service.GlobalService;

class MainServiceConnection implements ServiceConnection {
	final MainProfile profile;
	final Context context;
	MainServiceConnection(MainProfile mainProfile, Context context) {
		this.profile = mainProfile;
		this.context = context;
	}
	
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    	try {
    		// A binder of any other class throws here; the error is printed and reported, and
    		// globalService keeps its previous value.
    		GlobalService.LocalBinder binder = (GlobalService.LocalBinder) service;
        	profile.globalService = binder.getService();
    	} catch (ClassCastException e) {
    		e.printStackTrace();
    		StatsReporter.reportException(context, e);
    	}
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    	profile.globalService = null;
    }
}
