/*
 * Implements the analytics SDK by storing configuration in fields and handing work to
 * collaborators, with startup running on a shared background executor. The host calls
 * attachApplication, then start. start launches TaskExecutor, initialises AnalyticsDbHelper with
 * the application and queues an InitTask built from this manager. Tracking calls are forwarded to
 * the trackers and dropped while a tracker is still null. Lifecycle callbacks go to
 * lifecycleDispatcher without a null check.
 */
package unnamed;

import android.app.Application;

import com.renvozo.library.analytics.EventType;

import java.util.Map;

/**
 * 连接数据统计SDK的thread版本的实现类。
 *
 */
public class AnalyticsManager extends AnalyticsSdk {
    static final String TAG = AnalyticsManager.class.getSimpleName();
    Application application;
    AnalyticsSettings settings;
    AnalyticsEngine lifecycleDispatcher;
    SessionTracker sessionTracker;
    LaunchTracker appStateTracker;
    EventLogger eventTracker;
    PageTracker pageTracker;
    UploadController networkMonitor;

    int protocolVersion = 0;
    String productKey;
    String subChannel;
    String channel;
    String versionName;
    boolean uploadEnabled = false;
    boolean realtimeEnabled = false;
    boolean debugMode = false;
    boolean initialized = false;

    @Override
    protected void start() {
        // attachApplication must already have run, because the database helper and both register
        // methods use application.
        TaskExecutor.getInstance().start();

        AnalyticsDbHelper.init(application);

        // Initialisation runs on the executor, not on the caller's thread, and receives this
        // manager.
        TaskExecutor.getInstance().execute(new InitTask(this));
    }

    @Override
    public void setVersion(int version) {
        protocolVersion = version;
    }

    @Override
    protected void attachApplication(Application application) {
        this.application = application;
    }

    @Override
    public void setUserId(String id) {
        // A user id set while settings is still null is dropped, not kept for later.
        if (settings != null) {
            settings.setUid(id);
        }
    }

    @Override
    public void setPassword(String password) {
        productKey = password;
    }

    @Override
    public void onEvent(String eventId, EventType type, Map<String, String> params) {
        if (eventTracker != null) {
            eventTracker.logEvent(eventId, type, params);
        }
    }

    @Override
    protected void setDebugMode(boolean debug) {
        // The flag passed here is stored in uploadEnabled; debugMode holds the value from
        // setEnableLocation.
        uploadEnabled = debug;
    }

    @Override
    public String getSessionId() {
        // Returns whatever setChannel last stored, or null if setChannel was never called.
        return versionName;
    }

    @Override
    public void setSessionId(String pageId) {
        if (pageTracker != null) {
            pageTracker.startPage(pageId);
        }
    }

    @Override
    protected void setEnableDeviceId(boolean enable) {
        realtimeEnabled = enable;
    }

    @Override
    public void setAppKey(String key) {
        channel = key;
    }

    @Override
    public void setUserName(String pageId) {
        if (pageTracker != null) {
            pageTracker.stopPage(pageId);
        }
    }

    @Override
    protected void setEnableLocation(boolean enable) {
        debugMode = enable;
    }

    @Override
    public void setRsaKey(String name) {
        subChannel = name;
    }

    @Override
    protected void setEnableSecure(boolean enable) {
        initialized = enable;
    }

    @Override
    public void setChannel(String channel) {
        versionName = channel;
    }

    @Override
    protected void onPause() {
        // Calling any lifecycle method while lifecycleDispatcher is null throws
        // NullPointerException.
        lifecycleDispatcher.onPause();
    }

    @Override
    protected void onResume() {
        // The host's onResume is forwarded as the dispatcher's onStart.
        lifecycleDispatcher.onStart();
    }

    @Override
    protected void onDestroy() {
        // The host's onDestroy is forwarded as the dispatcher's onResume.
        lifecycleDispatcher.onResume();
    }

    @Override
    protected void onStop() {
        lifecycleDispatcher.onStop();
    }

    final void registerActivityLifecycleListener() {
        // Each call registers a new listener, so calling it twice delivers every activity callback
        // twice.
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleListener(this));
    }

    final void registerComponentCallbacksListener() {
        application.registerComponentCallbacks(new ComponentCallbacksListener(this));
    }

}
