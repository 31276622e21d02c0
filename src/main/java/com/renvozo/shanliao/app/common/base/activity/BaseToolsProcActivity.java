/*
 * Base activity that binds a global service in onCreate and unbinds it in onDestroy. When the
 * connection arrives, the binder is turned into an IGlobalService, the activity's state callback
 * is registered on it, and the service is then handed to subclasses through
 * onToolsServiceConnected. The callback reaches the activity only through getOwner, which may
 * return null, so the service can finish the activity or trigger its onVideoCall only while an
 * owner is returned. Unbinding removes the callback before releasing the connection.
 */
package com.renvozo.shanliao.app.common.base.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import unnamed.GlobalServiceBinder;
import unnamed.IComponentCallback;
import unnamed.IGlobalService;
import unnamed.LogUtils;
import unnamed.WeakOwnerCallback;

public abstract class BaseToolsProcActivity extends BaseAppCompatActivity {

    private IGlobalService toolsService;
    private ServiceConnection serviceConnection;
    /**
     * Created once per activity, so the same instance is passed to addStateCallback and to
     * removeStateCallback.
     */
    private IComponentCallback componentCallback = new ToolsProcCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindToolsService();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindToolsService();
    }

    public void bindToolsService() {
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                LogUtils.d("BaseToolsProcActivity", "onServiceConnected " + name);
                toolsService = IGlobalService.GlobalServiceStub.asInterface(service);
                // A RemoteException here is only printed, and onToolsServiceConnected still runs
                // afterwards.
                try {
                    toolsService.addStateCallback(componentCallback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                onToolsServiceConnected(toolsService);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                LogUtils.d("BaseToolsProcActivity", "onServiceDisconnected " + name);
            }
        };
        GlobalServiceBinder.bindGlobalService(this, serviceConnection);
    }

    public void unbindToolsService() {
        // toolsService stays null if the connection never came up, and then only the unbind step
        // runs.
        if (toolsService != null) {
            try {
                toolsService.removeStateCallback(componentCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        if(serviceConnection != null) {
            GlobalServiceBinder.unbindGlobalService(this, serviceConnection);
        }
    }

    /**
     * Empty hook for subclasses, called after the state callback has been registered.
     */
    public void onToolsServiceConnected(@Nullable IGlobalService toolsService) {
    }

    public abstract void onVideoCall();

    static class ToolsProcCallback extends WeakOwnerCallback<BaseToolsProcActivity> {

        ToolsProcCallback(BaseToolsProcActivity activity) {
            super(activity);
        }

        @Override
        public void onFinish() throws RemoteException {
            BaseToolsProcActivity activity = getOwner();
            LogUtils.d("BaseToolsProcActivity", "IComponentCallback  onFinish activity = " + activity);
            if (activity != null) {
                activity.finish();
            }
        }

        @Override
        public boolean isCompleted() throws RemoteException {
            LogUtils.d("BaseToolsProcActivity", "onVideoCall");
            BaseToolsProcActivity activity = getOwner();
            if (activity != null) {
                activity.onVideoCall();
            }
            return true;
        }
    }
}
