package com.prirara.msg.boot.remote;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.prirara.msg.boot.CoreService;
import com.prirara.msg.boot.ICoreService;
import com.prirara.msg.boot.SoPackage;
import com.prirara.msg.utils.secret.ShareKey;

import java.util.List;

import unnamed.BootLogger;
import unnamed.CoreServiceListener;
import unnamed.ISoPackageCallback;
import unnamed.ServiceBinder;

/**
 * Client-side proxy of {@link CoreService}.
 */
public class CoreServiceProxy implements ICoreService {
    /**
     * Volatile so that the double-checked locking in instance never hands out a half-built object.
     */
    private static volatile CoreServiceProxy sInstance;

    private Context context;
    /**
     * Null until set through setService; every forwarding call checks it first.
     */
    private ICoreService service;
    /**
     * Binding object built with this proxy; bindService and unbindService both go through it.
     */
    private ServiceBinder connection = new CoreServiceListener(this);

    /**
     * Static accessor that lets code holding a proxy read its application context.
     */
    public static Context getContext(CoreServiceProxy proxy) {
        return proxy.context;
    }

    /**
     * Stores the remote service on the given proxy and returns that same service, so passing null
     * puts the proxy back into its unbound state.
     */
    public static ICoreService setService(CoreServiceProxy proxy, ICoreService service) {
        proxy.service = service;
        return service;
    }

    private CoreServiceProxy() { }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static CoreServiceProxy instance() {
        if (sInstance == null) {
            synchronized (CoreServiceProxy.class) {
                if (sInstance == null) {
                    sInstance = new CoreServiceProxy();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context) {
        // Keeps the application context rather than the caller's, so the singleton doesn't hold an
        // activity or service alive; a null context throws here.
        this.context = context.getApplicationContext();
    }

    /**
     * Reports only whether a service reference is set; when it isn't, it prints and logs a
     * "Service not bound" warning on every call, and callers then start binding.
     */
    public boolean isServiceConnected() {
        if (service != null)
            return true;

        IllegalStateException e = new IllegalStateException("Service not bound");
        e.printStackTrace();
        BootLogger.warn("CoreServiceProxy", e.getLocalizedMessage());
        return false;
    }

    /**
     * Starts the core service with 256 under EXTRA_RUNNING_FOREGROUND_STATUS; the background
     * variant below differs only in sending 512.
     */
    public static void startServiceNotifyRunningForeground(Context context) {
        BootLogger.warn("CoreServiceProxy", "startServiceNotifyRunningForeground");
        Intent serviceIntent = new Intent();
        serviceIntent.setClass(context, CoreService.class);
        serviceIntent.putExtra("EXTRA_RUNNING_FOREGROUND_STATUS", 256);
        context.startService(serviceIntent);
    }

    public static void startServiceNotifyRunningBackground(Context context) {
        BootLogger.warn("CoreServiceProxy", "startServiceNotifyRunningBackground");
        Intent serviceIntent = new Intent();
        serviceIntent.setClass(context, CoreService.class);
        serviceIntent.putExtra("EXTRA_RUNNING_FOREGROUND_STATUS", 512);
        context.startService(serviceIntent);
    }

    /**
     * Uses the context stored by init, so calling this before init throws a NullPointerException.
     */
    public boolean bindService() {
        BootLogger.warn("CoreServiceProxy", "bindService");
        return connection.bind(context.getApplicationContext());
    }

    public void unbindService() {
        BootLogger.warn("CoreServiceProxy", "unbindService");
        connection.unbind(context.getApplicationContext());
    }

    @Override
    public int getPid() {
        if (isServiceConnected()) {
            try {
                return service.getPid();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindService();
        }
        return -1;
    }

    @Override
    public void registerCallback(ISoPackageCallback callback) {
        if (isServiceConnected()) {
            try {
                service.registerCallback(callback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindService();
        }
    }

    @Override
    public void unregisterCallback(ISoPackageCallback callback) {
        if (isServiceConnected()) {
            try {
                service.unregisterCallback(callback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindService();
        }
    }

    @Override
    public long getUserId() {
        if (isServiceConnected()) {
            try {
                return service.getUserId();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindService();
        }
        return 0;
    }

    @Override
    public String getUserName() {
        if (isServiceConnected()) {
            try {
                return service.getUserName();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindService();
        }
        return null;
    }

    @Override
    public String getToken() {
        if (isServiceConnected()) {
            try {
                return service.getToken();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindService();
        }
        return null;
    }

    @Override
    @Deprecated
    public String getFileKey() {
        if (isServiceConnected()) {
            try {
                return service.getFileKey();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindService();
        }
        return null;
    }

    @Override
    @Deprecated
    public void setFileKey(String fileKey) {
        if (isServiceConnected()) {
            try {
                service.setFileKey(fileKey);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindService();
        }
    }

    @Override
    public ShareKey getShareKey() {
        if (isServiceConnected()) {
            try {
                return service.getShareKey();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindService();
        }
        return null;
    }

    @Override
    public String getServerInfoJsonFormat() {
        if (isServiceConnected()) {
            try {
                return service.getServerInfoJsonFormat();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindService();
        }
        return null;
    }

    /**
     * Unlike most forwarders, a RemoteException here reaches the caller; when unbound, the login
     * is not sent and no error is raised.
     */
    @Override
    public void login(String userName,
                      long userId,
                      String token,
                      String fileKey) throws RemoteException {
        if (isServiceConnected()) {
            service.login(userName, userId, token, fileKey);
        } else {
            bindService();
        }
    }

    @Override
    public void updateLoginInfoAndLogin(String userName, long userId, String token, String fileKey) throws RemoteException {
        if (isServiceConnected()) {
            service.updateLoginInfoAndLogin(userName, userId, token, fileKey);
        } else {
            bindService();
        }
    }

    @Override
    public boolean isLogined() {
        if (isServiceConnected()) {
            try {
                return service.isLogined();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindService();
        }
        return false;
    }

    @Override
    public void logout() {
        if (isServiceConnected()) {
            try {
                service.logout();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindService();
        }
    }

    @Override
    public void kickOut() {
        if (isServiceConnected()) {
            try {
                service.kickOut();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindService();
        }
    }

    @Override
    public void cleanLoginInfo() {
        if (isServiceConnected()) {
            try {
                service.cleanLoginInfo();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindService();
        }
    }

    /**
     * Also lets RemoteException through; when unbound, the package is not sent and the caller
     * isn't told.
     */
    @Override
    public void sendPackage(SoPackage soPackage) throws RemoteException {
        if (isServiceConnected()) {
            service.sendPackage(soPackage);
        } else {
            bindService();
        }
    }

    @Override
    public void checkHeartbeat() {
        if (isServiceConnected()) {
            try {
                service.checkHeartbeat();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindService();
        }
    }

    @Override
    public SoPackage pollPackage() {
        if (isServiceConnected()) {
            try {
                return service.pollPackage();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindService();
        }
        return null;
    }

    @Override
    public List<SoPackage> pollAllPackages() {
        if (isServiceConnected()) {
            try {
                return service.pollAllPackages();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindService();
        }
        return null;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
