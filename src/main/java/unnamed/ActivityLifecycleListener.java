package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Hands each activity's start, resume, pause and stop to the analytics SDK, whose onResume,
 * onDestroy, onPause and onStop take them in that order.
 */
class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    final AnalyticsSdk sdk;

    ActivityLifecycleListener(AnalyticsSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        sdk.onResume();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        sdk.onDestroy();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        sdk.onPause();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        sdk.onStop();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
