/*
 * Binder callback that answers isVisible with whether the app is in the foreground in this
 * process; ToolsServiceConnection registers it with the global service.
 */
package unnamed;

import android.os.RemoteException;

class ProcessCheckStub extends IApplicationCallback.ApplicationCallbackStub {
	final ToolsServiceConnection connection;
	ProcessCheckStub(ToolsServiceConnection connection) {
		this.connection = connection;
	}
	
	@Override
	public boolean isVisible() throws RemoteException {
		return AppForegroundTracker.isInForeground();
	}
}
