/*
 * Android service that sets up the shared CoreSocketManager once, on creation, and hands each
 * binding client a new CoreServiceBinder; start intents only relay the foreground status to
 * HeartbeatManager.
 */
package com.prirara.msg.boot;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.BootLogger;
import unnamed.CoreServiceBinder;
import unnamed.CoreSocketManager;
import unnamed.HeartbeatManager;

/**
 * The core service: runs in its own process, owns the IM socket through CoreSocketManager and
 * serves it to the app through CoreServiceBinder.
 */
public class CoreService extends Service {

    private static final String TAG = "CoreService";

    public static CoreSocketManager getCoreManager(CoreService service) {
        // Returns the singleton; the service argument is not used.
        return CoreSocketManager.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        BootLogger.info(TAG, "onCreate# ");
        // The application context is passed rather than the service itself, and init runs before
        // any client can bind.
        CoreSocketManager.getInstance().init(getApplicationContext());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new CoreServiceBinder(this);
    }

    /**
     * EXTRA_RUNNING_FOREGROUND_STATUS tells whether the app is in front (256) or not (512); the
     * heartbeat reports it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY makes the system restart the service after it is killed and call this with
        // a null intent, hence the null check; hasExtra keeps the 0 default from ever being passed
        // on.
        if (intent != null && intent.hasExtra("EXTRA_RUNNING_FOREGROUND_STATUS")) {
            HeartbeatManager.getInstance().onForegroundChanged(intent.getIntExtra("EXTRA_RUNNING_FOREGROUND_STATUS", 0));
        }
        return START_STICKY;
    }
}
