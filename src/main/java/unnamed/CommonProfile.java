/*
 * Startup shared by the main, tools and wms profiles. It sets up crash handling, storage, debug
 * hooks, the SDK stage, lifecycle tracking, the HTTP client and the online stats config, all
 * through the application held by AppForegroundTracker.
 */
package unnamed;

import android.util.Log;

import com.renvozo.core.MteApplication;

public class CommonProfile extends BaseProfile {
    @Override
    public void init() {
        // Each subclass calls super.init() first, so this runs before its own setup.
        initCommon();
    }

    /**
     * 公共的初始化方法
     */
    private void initCommon() {
        Log.d("BaseProfile ", "initCommon");
        CrashHandler2.getInstance().init(AppForegroundTracker.getApplication());
        StorageUtils2.init(AppForegroundTracker.getApplication());
        DebugHelper.enableStrictMode();
        DebugHelper.initApplication(AppForegroundTracker.getApplication());

        // 设置SDK环境
        SdkConfig.setDebugMode(ServerConfig.isDebug());
        SdkConfig.setStage(ServerConfig.getDefaultHost());

        AppForegroundTracker.getApplication().registerActivityLifecycleCallbacks(AppForegroundTracker.getInstance());

        // The debug HTTP setup is chosen only when ServerConfig.isTrustAll() is on.
        if (ServerConfig.isTrustAll()) {
            HttpManager2.getInstance().initWithDebug(AppForegroundTracker.getApplication(), true);
        } else {
            HttpManager2.getInstance().init(AppForegroundTracker.getApplication());
        }

        StatsReporter.updateOnlineConfig(AppForegroundTracker.getApplication(), ServerConfig.getDefaultHost());

        // 初始化MteApplication
        MteApplication.setContext(AppForegroundTracker.getApplication());
    }
}
