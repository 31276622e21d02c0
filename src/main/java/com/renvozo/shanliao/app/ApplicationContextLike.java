/*
 * Application delegate run by Tinker. onBaseContextAttached installs MultiDex, creates and sets up
 * the AppBootstrap wrapper and configures TinkerClient. onCreate then calls initProfile on that
 * wrapper and triggers an update check with the debug flag from ServerConfig, and onTerminate
 * releases the wrapper. mApplicationWrapper is assigned only in onBaseContextAttached, so onCreate
 * and onTerminate rely on that callback having run first.
 */
package com.renvozo.shanliao.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;

import com.tencent.tinker.loader.app.DefaultApplicationLike;

import unnamed.AppBootstrap;
import unnamed.PatchNetworkImpl;
import unnamed.ServerConfig;
import unnamed.TinkerClient;
import unnamed.AppVersion;
import unnamed.Logger3;

public class ApplicationContextLike extends DefaultApplicationLike {
    private static final String TAG = ApplicationContextLike.class.getSimpleName();
    private AppBootstrap mApplicationWrapper;

    public ApplicationContextLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
            long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime,
                tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both logged times measure from this point, the second covering initProfile and the
        // update check.
        long now = System.currentTimeMillis();
        Logger3.warn(TAG, "initCommon time = " + (System.currentTimeMillis() - now));
        mApplicationWrapper.initProfile();
        TinkerClient.getInstance().checkUpdate(ServerConfig.isDebug());

        Logger3.warn(TAG, "onCreate time = " + (System.currentTimeMillis() - now));

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        mApplicationWrapper.release();
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // Installed first, so classes from secondary dex files can be loaded by the code that
        // follows.
        MultiDex.install(base);

        mApplicationWrapper = new AppBootstrap(getApplication(), base.toString());
        mApplicationWrapper.setupContext(base);

        // Runs before onCreate, which calls TinkerClient.getInstance().checkUpdate.
        TinkerClient.init(this,
                46,
                AppVersion.getVersionCode(base),
                false,
                new PatchNetworkImpl()
        )
                .setChannel(ServerConfig.getDefaultHost())
                .setRestartAfterPatch(true)
                .setDebugMode(ServerConfig.isDebug())
                .setWaitScreenOff(true)
                .setPatchDirectory("armeabi-v7a");
    }

}
