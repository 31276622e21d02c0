/*
 * Binds the take-photo activity to a remote global service. On connect it stores the binder proxy
 * on the activity and registers the activity's state callback with it. On disconnect it only logs.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.renvozo.shanliao.app.common.camera.TakePhotoBaseActivity;

public class CameraServiceConnection implements ServiceConnection {
	final TakePhotoBaseActivity activity;

	public CameraServiceConnection(TakePhotoBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder iBinder) {
		Logger3.warn(TakePhotoBaseActivity.getLogTag(), "onServiceConnected " + name);
		// The proxy must be stored before the next call, because addStateCallback goes through the
		// getter that reads it back.
		TakePhotoBaseActivity.setRemoteService(activity, IGlobalService.GlobalServiceStub.asInterface(iBinder));
		try {
			TakePhotoBaseActivity.getRemoteService(activity).addStateCallback(TakePhotoBaseActivity.getRemoteCallback(activity));
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		Logger3.warn(TakePhotoBaseActivity.getLogTag(), "onServiceDisconnected " + name);
	}
}
