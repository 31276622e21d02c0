/*
 * Connects the preview image activity to a remote global service. On connect it stores the service
 * proxy on the activity and registers the activity's state callback. On disconnect it only logs,
 * so the stored reference remains.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.renvozo.shanliao.app.preview.activity.PreviewImageActivity;

public class PreviewImageConnection implements ServiceConnection {
	
	final PreviewImageActivity activity;
	
	public PreviewImageConnection(PreviewImageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		Logger3.warn(PreviewImageActivity.getLogTag(), "onServiceConnected " + name);
		// asInterface wraps the binder, and registration follows. A RemoteException is only
		// printed, leaving the service stored without a callback.
		PreviewImageActivity.setRemoteService(activity, GlobalService.GlobalServiceStub.asInterface(service));
		try {
			PreviewImageActivity.getRemoteService(activity).addStateCallback(PreviewImageActivity.getCallback(activity));
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onServiceDisconnected(ComponentName name) {
		Logger3.warn(PreviewImageActivity.getLogTag(), "onServiceDisconnected " + name);
	}
}
