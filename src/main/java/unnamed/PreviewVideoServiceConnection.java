/*
 * Links a PreviewVideoActivity to a bound GlobalService. On connect it logs, wraps the binder in a
 * stub proxy, stores it on the activity, then registers the activity's state callback, printing
 * any RemoteException.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.renvozo.shanliao.app.preview.activity.PreviewVideoActivity;

public class PreviewVideoServiceConnection implements ServiceConnection {
  final PreviewVideoActivity activity;

  public PreviewVideoServiceConnection(PreviewVideoActivity activity1) {
      activity = activity1;
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder service) {
      Logger3.warn(PreviewVideoActivity.getLogTag(), (new StringBuilder()).append("onServiceConnected ").append(name).toString());
      // The next line reads the proxy back through getRemoteService, so it must be stored first.
      PreviewVideoActivity.setRemoteService(activity, GlobalService.GlobalServiceStub.asInterface(service));
      try {
          PreviewVideoActivity.getRemoteService(activity).addStateCallback(PreviewVideoActivity.getCallback(activity));
      } catch (RemoteException remoteexception) {
          remoteexception.printStackTrace();
      }
  }

  @Override
  public void onServiceDisconnected(ComponentName name) {
      // Only logs; the stored proxy is left in place on the activity.
      Logger3.warn(PreviewVideoActivity.getLogTag(), (new StringBuilder()).append("onServiceDisconnected ").append(name).toString());
  }
}
