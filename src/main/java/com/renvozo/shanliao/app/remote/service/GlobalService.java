/*
 * Runs a bound service whose onBind hands out one of several binders chosen by the intent action,
 * and holds three RemoteCallbackLists of remote callbacks. While the service exists it is
 * subscribed to EventBus. An IntHolder2 event makes it walk the component callbacks, and certain
 * InviteEvent types are relayed to the message callbacks. isSubProcessRunningForeground polls the
 * application callbacks. onDestroy unsubscribes first and then kills all three lists.
 */
package com.renvozo.shanliao.app.remote.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.BootLogger;
import unnamed.InviteEvent;
import unnamed.IntHolder2;
import unnamed.ApplicationCallbackList;
import unnamed.ApplicationServiceStub;
import unnamed.PreferenceServiceStub;
import unnamed.UrlServiceStub;
import unnamed.BrowserServiceStub;
import unnamed.GlobalServiceBinder;
import unnamed.IApplicationCallback;
import unnamed.IBrowser;
import unnamed.IBrowserCallback;
import unnamed.IComponentCallback;
import unnamed.IGlobalService;
import unnamed.SharedPreferencesService;
import unnamed.StatisticService;
import unnamed.Logger3;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * app跟各个子进程通信的代码
 */
public class GlobalService extends Service {

    private static final String TAG = GlobalService.class.getSimpleName();

    /**
     * Each list tracks callbacks registered from other processes and is walked with
     * beginBroadcast, getBroadcastItem and finishBroadcast, which must be called in pairs.
     */
    private final RemoteCallbackList<IApplicationCallback> appCallbacks = new ApplicationCallbackList(this);
    private final RemoteCallbackList<IComponentCallback> componentCallbacks = new RemoteCallbackList<>();
    private final RemoteCallbackList<IBrowserCallback> messageCallbacks = new RemoteCallbackList<>();

    private final IBinder localBinder = new LocalBinder();
    /**
     * Each stub is built with this service and handed out by onBind for its matching action.
     */
    private final IGlobalService.GlobalServiceStub toolsStub = new ApplicationServiceStub(this);
    private final SharedPreferencesService.SharedPreferencesStub componentStub = new PreferenceServiceStub(this);
    @Deprecated
    private final StatisticService.StatisticStub legacyStub = new UrlServiceStub(this);
    private final IBrowser.BrowserStub preemptiveStub = new BrowserServiceStub(this);

    @Override
    public IBinder onBind(Intent intent) {
        Logger3.warn(TAG, "onBind " + intent);

        String action = intent.getAction();
        // A null or unknown action matches no constant and falls through to toolsStub, as does
        // LOCAL_SERVICE_NAME.
        return GlobalServiceBinder.LOCAL_SERVICE_NAME.equals(action) ? toolsStub :
                GlobalServiceBinder.BROWSER_SERVICE_NAME.equals(action) ? componentStub :
                        GlobalServiceBinder.URL_SERVICE_NAME.equals(action) ? legacyStub :
                                GlobalServiceBinder.LOCAL_BINDER_NAME.equals(action) ? localBinder :
                                        GlobalServiceBinder.BROWSER_SERVICE_DESCRIPTOR.equals(action) ? preemptiveStub :
                                                toolsStub;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger3.warn(TAG, "onUnbind " + intent);
        // return true to trigger onRebind();
        return true;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        Logger3.warn(TAG, "onRebind " + intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger3.warn(TAG, "onCreate");
        // The isRegistered check keeps a second onCreate from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger3.warn(TAG, "onDestroy");
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Runs after unregistering, so no further event starts a broadcast on the killed lists.
        killCallbacks();
    }

    private void killCallbacks() {
        appCallbacks.kill();
        componentCallbacks.kill();
        messageCallbacks.kill();
    }

    /**
     * POSTING runs this on the thread that posted the event; index 1 finishes sub-process
     * activities, index 2 walks the preemptive path, and any other index is ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(IntHolder2 holder) {
        switch (holder.getIndex()) {
            case 1:
                finishAllSubProcessActivities();
                break;
            case 2:
                finishPreemptiveActivities();
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread; only types 3, 5, 7 and 52 pass their content to each message
     * callback with the type, and other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InviteEvent event) {
        int type = event.getType();
        switch (type) {
            case 3:
            case 5:
            case 7:
            case 52:
                String content = event.getContent();
                final int N = messageCallbacks.beginBroadcast();
                for (int i = 0; i < N; i++) {
                    // A RemoteException from a dead process is swallowed so the remaining
                    // callbacks are still called.
                    try {
                        messageCallbacks.getBroadcastItem(i).onResult(type, content);
                    } catch (RemoteException ignore) {
                    }
                }
                messageCallbacks.finishBroadcast();
                break;
        }
    }

    /**
     * 通知其他子进程的Activity销毁
     */
    public void finishAllSubProcessActivities() {
        Logger3.warn(TAG, "finishAllSubProcessActivities ");
        // Calls onFinish on each registered component callback; failing calls are skipped.
        final int N = componentCallbacks.beginBroadcast();
        for (int i = 0; i < N; i++) {
            try {
                componentCallbacks.getBroadcastItem(i).onFinish();
            } catch (RemoteException ignore) {
            }
        }
        componentCallbacks.finishBroadcast();
    }

    /**
     * 通知抢占式子进程的Activity关闭
     */
    public void finishPreemptiveActivities() {
        Logger3.warn(TAG, "finishPreemptiveActivities");
        final int N;
        // beginBroadcast throws IllegalStateException when a broadcast on this list has not been
        // finished; in that case the method returns without calling any callback.
        try {
            N = componentCallbacks.beginBroadcast();
            BootLogger.info(TAG, "finishPreemptiveActivities# mComponentCallbacks beginBroadcast, count = " + N);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return;
        }
        for (int i = 0; i < N; i++) {
            try {
                // isCompleted is called on each component callback in turn.
                componentCallbacks.getBroadcastItem(i).isCompleted();
            } catch (RemoteException ignore) {
            }
        }
        try {
            componentCallbacks.finishBroadcast();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否有子进程在前台运行，无法开始广播时返回true
     */
    public boolean isSubProcessRunningForeground() {
        boolean result = false;
        final int N;
        try {
            // Returning true when the broadcast cannot start treats an unknown state as a
            // foreground one.
            N = appCallbacks.beginBroadcast();
            BootLogger.info(TAG, "isSubProcessRunningForeground# mApplicationCallback beginBroadcast, count = " + N);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return true;
        }
        // Stops at the first visible callback; e.g. with three callbacks where the second is
        // visible, the loop ends at i = 1, finishBroadcast still runs and true is returned. A
        // callback whose process is dead counts as not visible.
        for (int i = 0; i < N; i++) {
            try {
                if (appCallbacks.getBroadcastItem(i).isVisible()) {
                    result = true;
                    break;
                }
            } catch (RemoteException ignore) {
            }
        }
        try {
            appCallbacks.finishBroadcast();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        Logger3.warn(TAG, "isSubProcessRunningForeground " + result);
        return result;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * These accessors give code outside the class, such as the stubs built with this service,
     * access to the private callback lists.
     */
    public static RemoteCallbackList<IApplicationCallback> getAppCallbacks(GlobalService service) {
        return service.appCallbacks;
    }

    public static RemoteCallbackList<IComponentCallback> getComponentCallbacks(GlobalService service) {
        return service.componentCallbacks;
    }

    public static RemoteCallbackList<IBrowserCallback> getMessageCallbacks(GlobalService service) {
        return service.messageCallbacks;
    }

    /**
     * Returned for LOCAL_BINDER_NAME, so a client in the same process gets the service object
     * itself through getService.
     */
    public class LocalBinder extends Binder {
        public GlobalService getService() {
            return GlobalService.this;
        }
    }

}
