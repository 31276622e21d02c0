/*
 * Chooses and keeps the startup profile for the current process. The first passing check in
 * initProfile picks MainProfile, WmsProfile or ToolsProfile, and release forwards to that profile.
 * setupContext fills AppEnv and starts AppForegroundTracker.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

/**
 * App启动引导器
 */
public class AppBootstrap {
    private Application application;
    private BaseProfile profile;
    private String processName;

    public AppBootstrap(Application application, String processName) {
        this.application = application;
        this.processName = processName;
    }

    /**
     * 根据当前进程初始化对应的profile
     */
    public void initProfile() {
        if (GlobalServiceHelper.isServiceSupported(application)) {
            profile = new MainProfile();
            // The application field is set before init because each profile's init reads it.
            profile.application = application;
            profile.init();
        } else if (GlobalServiceHelper.isServiceSupportedByWms(application)) {
            profile = new WmsProfile();
            profile.application = application;
            profile.init();
        } else if (GlobalServiceHelper.isServiceSupportedByTools(application)) {
            profile = new ToolsProfile();
            profile.application = application;
            profile.init();
        }
    }

    public void release() {
        // When no check matched, profile is null and release does nothing.
        if (null != profile) {
            profile.onRelease();
        }
    }

    /**
     * 设置context
     */
    public void setupContext(Context base) {
        AppEnv.setAppContext(base);
        AppEnv.setResources(base.getResources());
        // CommonProfile later reads the application back through
        // AppForegroundTracker.getApplication().
        AppForegroundTracker.init(this, application);
    }

    /**
     * 返回主进程是否已经起来，可用的状态
     */
    public boolean isMainServiceReady() {
        // The instance is set only once a MainProfile has been constructed in this process, so in
        // other processes this returns false.
        MainProfile mainProfile = MainProfile.getInstance();
        return mainProfile != null && mainProfile.isServiceConnected();
    }
}
