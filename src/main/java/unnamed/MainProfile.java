/*
 * Startup for the main process. The constructor publishes itself as the static instance that
 * AppBootstrap.isMainServiceReady checks. init runs the shared CommonProfile setup, records the
 * package name as the process name, then starts the user, IM and cache managers, binds the local
 * global service and launches a preload thread. MainServiceConnection fills and clears the global
 * service reference, and isServiceConnected reads it.
 */
package unnamed;

import android.content.Context;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.shanliao.app.remote.service.GlobalService;

/**
 * 主进程的初始化工作
 */
public class MainProfile extends CommonProfile {
    /**
     * The last MainProfile constructed; null until one exists in this process.
     */
    private static MainProfile instance;
    private static final String TAG = MainProfile.class.getSimpleName();

    GlobalService globalService;

    public MainProfile() {
        instance = this;
    }

    public static MainProfile getInstance() {
        return instance;
    }

    @Override
    public void init() {
        super.init();
        // Timing starts after super.init(), so the logged time covers only this class's own setup.
        long startTime = System.currentTimeMillis();
        AppEnv.setProcessName(AppEnv.getPackageName());
        initMainComponents();
        Logger3.warn(TAG, "onCreate time = " + (System.currentTimeMillis() - startTime));
    }

    /**
     * 主进程的初始化工作，比如启动服务，数据库初始化等
     */
    private void initMainComponents() {
        final Context context = application.getApplicationContext();
        //是否需要停止掉通知栏服务
        MessageNotifier.stopNotificationService(context);
        MessageNotifier.getInstance().attachContext(context);
        // 启动服务进程、相关组件
        GlobalServiceBinder.bindLocalService(context,
                new MainServiceConnection(this, context));
        // 初始化用户信息
        UserManager.getInstance().setContext(context);
        // IM managers: login first (the others read it), then the socket they send through.
        LoginManager2.getInstance().start(context);
        SocketManager.getInstance().start(context);
        IMMessageManager.getInstance().start(context);
        GroupMessageManager.getInstance().start(context);
        GroupManager.getInstance().start(context);
        FriendManager.getInstance().start(context);
        CircleManager.getInstance().start(context);
        MomentMsgManager.getInstance().start(context);
        ImEventManager.getInstance().start(context);
        RpCircleMessageManager.getInstance().start(context);
        WebcamManager.getInstance().start(context);
        // Hands the managers' events on to the notification receiver (an incoming call opens its screen there).
        ExternalPushBridge.getInstance().prepare(context);
        //获取举报url
        ReportSpamManager.getInstance().initReportUrl();
        FindCacheManager.getInstance().setContext(context);
        // BaseApplication receives the application only after the managers above have started.
        BaseApplication.setApplication(application);

        LibraryInitializer.init(application);

        // 初始化缓存及各管理器
        {
            // The user id is read after UserManager got its context; the avatar loaders and circle
            // database are opened for this id.
            long uid = UserManager.getInstance().getUserId();
            GroupAvatarLoader.getInstance().init(context, uid);
            RpCircleAvatarLoader.getInstance().init(context, uid);

            JobManagerProvider.getInstance().init(context);
            AudioPlayManager.getInstance().setContext(context);
            MyCirclesDbManager.getInstance().open(context, uid);
            ImageLoaderInitializer.initImageLoader(context);

            MasterManager.getInstance().init(context);

            // The offline manager gets the upload host, token URL, bucket and domain from
            // UploadConfig, plus a new upload job.
            OfflineManager.getInstance().init(context, UploadConfig.getHost(), new QiniuUploadJob(),
                    UploadConfig.getTokenUrl(), UploadConfig.getBucket(), UploadConfig.getDomain(), true);
        }

        // 预加载
        new PreloadThread(this, context).start();

        // 初始化Statistics, 统计相关
        AnalyticsHelper.init(application, true, false, false);

        // 初始化Native Crash 收集器
        NativeCrashInitializer.init(application.getApplicationContext());

        // 初始化图片库
        ImageLoaderInitializer.initNativeConfig(application);
    }

    /**
     * 判断服务是否已经连接或者正在运行过程中
     */
    public boolean isServiceConnected() {
        // True only while the bound service exists and reports its sub process running in the
        // foreground; false before connection and after disconnect.
        return globalService != null && globalService.isSubProcessRunningForeground();
    }
}
