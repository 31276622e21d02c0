/*
 * Once bound to the global service, registers a ProcessCheckStub tagged with the tools process
 * name, so the service can ask whether this app is visible.
 */
package unnamed;

import android.app.Application;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

class ToolsServiceConnection implements ServiceConnection {
	final ToolsProfile profile;
	final Application application;
	ToolsServiceConnection(ToolsProfile profile, Application application) {
		this.profile = profile;
		this.application = application;
	}
	
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    	IGlobalService gs = IGlobalService.GlobalServiceStub.asInterface(service);
    	ProcessCheckStub processListener = new ProcessCheckStub(this);
    	try {
			gs.addTaggedResultCallback(processListener, ToolsProfile.getToolsProcessName(application));
		} catch (RemoteException e) {
			// A failed registration is only printed; nothing retries it.
			e.printStackTrace();
		}
    }

    /**
     * The registration made on connect is not undone here.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
