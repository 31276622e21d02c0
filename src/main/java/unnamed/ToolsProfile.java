/*
 * Startup for the tools process. After the shared setup it names the process, binds to the main
 * process's global service, starts image loading, login and library setup, runs face detection
 * init on a worker, and sets up WebView and analytics.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

/**
 * Tools进程的启动器
 */
public class ToolsProfile extends CommonProfile {
    private static ToolsProfile instance;
    private static final String TAG = ToolsProfile.class.getSimpleName();

    public ToolsProfile() {
        instance = this;
    }

    /**
     * 获取Tools进程name
     */
    public static String getToolsProcessName(Context context) {
        // The same suffix that init writes into AppEnv; ToolsServiceConnection tags its callback
        // with this name.
        return context.getPackageName() + ":tools";
    }

    @Override
    public void init() {
        super.init();
        // Timing starts after super.init(), so only this class's own setup is logged.
        long startTime = System.currentTimeMillis();
        AppEnv.setProcessName(AppEnv.getPackageName() + ":tools");
        initToolsComponents();
        Logger3.warn(TAG, "onCreate time = " + (System.currentTimeMillis() - startTime));
    }

    private void initToolsComponents() {
        // 绑定mainService
        bindRemoteService(application);
        // 初始化基础库
        ImageLoaderInitializer.initImageLoader(application);
        // 初始化人脸识别资源
        ThreadHelper.getInstance().execute(new FaceDetectInitTask(this));
        LoginManager2.getInstance().start(application);
        LibraryInitializer.init(application);

        // 初始化WebView
        WebViewInitializer.init(application, ServerConfig.isDebug());

        //初始化数据统计跟踪器
        AnalyticsHelper.init(application, false, false, false);
    }

    /**
     * 绑定主进程的base service
     */
    private void bindRemoteService(Application application) {
        GlobalServiceBinder.bindGlobalService(application.getApplicationContext(),
                new ToolsServiceConnection(this, application));
    }
}
