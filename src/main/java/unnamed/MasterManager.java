/*
 * Process-wide singleton that sits between the app and the core service proxy. init must run first
 * to set up and bind CoreServiceProxy; saveUserToken then passes the login through it.
 * handleStartCommand reads each push intent to dispatch packages, resend messages after a login,
 * or update the clock offset that getCurrentServerTime adds to local time.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirara.msg.boot.login.status.LoginStatusNotifier;
import com.prirara.msg.boot.remote.CoreServiceProxy;

/**
 * The app process's side of the core (socket) service: binds it, hands it the login, takes the
 * internal pushes it sends (new packages, login status) and keeps the server clock.
 */
public class MasterManager {

    private static final String EXTRA_KEY_PUSH_TYPE = "EXTRA_KEY_PUSH_TYPE";
    private static final String EXTRA_KEY_LOGIN_STATUS = "EXTRA_KEY_LOGIN_STATUS";

    /**
     * Volatile, so the double-checked lock in getInstance never hands out a half-built instance.
     */
    private static volatile MasterManager instance;

    /** Server time less local time, from the last heartbeat. */
    private volatile long serverTimeOffset;

    public static MasterManager getInstance() {
        if (instance == null) {
            synchronized (MasterManager.class) {
                if (instance == null) {
                    instance = new MasterManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        CoreServiceProxy.instance().init(context);
        CoreServiceProxy.instance().bindService();
    }

    /** Gives the core service the logged-in user, and it logs in to the IM server. */
    public void saveUserToken(String username, long uid, String token) {
        CoreServiceProxy proxy = CoreServiceProxy.instance();
        try {
            // A failed remote call is only printed; the login is not retried here, and the caller
            // sees no error.
            proxy.updateLoginInfoAndLogin(username, uid, token, proxy.getFileKey());
        } catch (android.os.RemoteException e) {
            e.printStackTrace();
        }
    }

    public long getCurrentServerTime() {
        // The offset is 0 until one arrives, so local time is returned; e.g. an offset of 500 with
        // a local 1000 gives 1500.
        return System.currentTimeMillis() + serverTimeOffset;
    }

    /** An internal push from the core service: type 1 is new packages, type 2 a login status. */
    public void handleStartCommand(Intent intent) {
        // A missing type reads as 0 and matches neither branch, so the intent is ignored.
        int type = intent.getIntExtra(EXTRA_KEY_PUSH_TYPE, 0);
        if (type == LocalStore.PUSH_TYPE_PACKAGE_RECEIVED) {
            SocketManager.getInstance().dispatchPackagesToWorker();
        } else if (type == 2) {
            Bundle bundle = intent.getBundleExtra(EXTRA_KEY_LOGIN_STATUS);
            if (bundle == null) {
                return;
            }
            // The class loader must be set before getParcelable, or the bundle cannot rebuild the
            // parcelled LoginStatus.
            bundle.setClassLoader(LoginStatusNotifier.LoginStatus.class.getClassLoader());
            LoginStatusNotifier.LoginStatus status = bundle.getParcelable(EXTRA_KEY_LOGIN_STATUS);
            // The heartbeat sends server time and local time as timeStamp and duration.
            if (status != null && status.getStatus() == LoginStatusNotifier.LoginStatus.STATUS_COMPLETED) {
                // Messages that could not go while the socket was down go now.
                IMMessageManager.getInstance().autoResendMessages();
            }
            if (status != null && status.getStatus() == LoginStatusNotifier.LoginStatus.STATUS_NETWORK_CHANGED
                    && status.getTimeStamp() > 0 && status.getDuration() > 0) {
                // Set only from a network-changed status with both fields positive; e.g. a
                // timeStamp of 1500 and a duration of 1000 give 500.
                serverTimeOffset = status.getTimeStamp() - status.getDuration();
            }
        }
    }
}
