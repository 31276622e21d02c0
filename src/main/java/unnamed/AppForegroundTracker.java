/*
 * Counts started activities through the activity lifecycle callbacks and, on every activity stop,
 * tells the core service through CoreServiceProxy whether the app still counts as in the
 * foreground. The app counts as active while at least one activity is started or the AppBootstrap
 * reports its main service ready. The static foreground flag and last-update time are plain
 * holders that the lifecycle code here never updates, and the Application is set only when the
 * tracker is constructed or through its setter. init must run first so that the shared instance
 * has an AppBootstrap to query.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.prirara.msg.boot.remote.CoreServiceProxy;
import com.renvozo.shanliao.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.utils.ConfigurationUtils;

public class AppForegroundTracker implements Application.ActivityLifecycleCallbacks {

    private static boolean foreground;
    private static long lastUpdateTime;
    private int startedActivityCount;

    private static AppForegroundTracker instance;
    private AppBootstrap stateProvider;

    private static Application application;

    private AppForegroundTracker(AppBootstrap stateProvider, Application application) {
        this.stateProvider = stateProvider;
        setApplication(application);
    }

    /**
     * Only the first call builds the instance; later calls are ignored, even with a different
     * Application or AppBootstrap.
     */
    public static void init(AppBootstrap stateProvider, Application application) {
        if (instance == null) {
            instance = new AppForegroundTracker(stateProvider, application);
        }
    }

    public static boolean getForeground() {
        return foreground;
    }

    public static void setForeground(boolean foreground) {
        AppForegroundTracker.foreground = foreground;
    }

    /**
     * Passes the same default avatar drawable for all three drawable arguments.
     */
    public static DisplayImageOptions getDefaultOptions() {
        return ConfigurationUtils.getHttpDownloadDisOptions(
                R.drawable.default_avatar, R.drawable.default_avatar, R.drawable.default_avatar);
    }

    public static long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public static void setLastUpdateTime(long lastUpdateTime) {
        AppForegroundTracker.lastUpdateTime = lastUpdateTime;
    }

    public static Application getApplication() {
        return application;
    }

    public static void setApplication(Application application) {
        AppForegroundTracker.application = application;
    }

    public static AppForegroundTracker getInstance() {
        if (instance == null) {
            synchronized (AppForegroundTracker.class) {
                if (instance == null) {
                    instance = new AppForegroundTracker();
                }
            }
        }
        return instance;
    }

    private AppForegroundTracker() {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // do nothing
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivityCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // do nothing
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // do nothing
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The count is decremented before the check. With two started activities, one stop leaves
        // 1 and still sends the foreground notice. The last stop leaves 0, and the background
        // notice goes out only if the main service is not ready either.
        startedActivityCount--;
        if (isInForeground()) {
            CoreServiceProxy.startServiceNotifyRunningForeground(getApplication());
        } else {
            CoreServiceProxy.startServiceNotifyRunningBackground(getApplication());
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // do nothing
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // do nothing
    }

    public static boolean isInForeground() {
        return isActive(instance);
    }

    /**
     * Either condition is enough, so a count of 0 still yields true while the main service is
     * ready.
     */
    public static boolean isActive(AppForegroundTracker activityForegroundTracker) {
        return activityForegroundTracker.hasStartedActivities() || activityForegroundTracker.isStateProviderActive();
    }

    private boolean isStateProviderActive() {
        return stateProvider.isMainServiceReady();
    }

    private boolean hasStartedActivities() {
        return this.startedActivityCount > 0;
    }
}
