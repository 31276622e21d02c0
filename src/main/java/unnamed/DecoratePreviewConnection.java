/*
 * Connects the decorate preview activity to a remote global service. On connect it stores the
 * service proxy on the activity and registers the activity's state callback. On disconnect it only
 * logs, and the stored reference stays in place.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.renvozo.shanliao.app.preview.activity.DecoratePreviewImageActivity;

public class DecoratePreviewConnection implements ServiceConnection {
	
	final DecoratePreviewImageActivity activity;
	
	public DecoratePreviewConnection(DecoratePreviewImageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		Logger3.warn(DecoratePreviewImageActivity.getLogTag(), "onServiceConnected " + name);
		// asInterface turns the raw binder into the service interface, and the activity's callback
		// is then registered on it. A RemoteException is only printed, so the service stays stored
		// without a callback.
		DecoratePreviewImageActivity.setRemoteService(activity, GlobalService.GlobalServiceStub.asInterface(service));
		try { // register
			DecoratePreviewImageActivity.getRemoteService(activity).addStateCallback(DecoratePreviewImageActivity.getCallback(activity));
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onServiceDisconnected(ComponentName name) {
		Logger3.warn(DecoratePreviewImageActivity.getLogTag(), "onServiceDisconnected " + name);
	}
}
