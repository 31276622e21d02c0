/*
 * Registered as system component callbacks, it forwards only memory-trim levels to the
 * AnalyticsManager's lifecycle dispatcher and ignores configuration changes and low-memory calls.
 */
package unnamed;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

/** Hands the system's memory trims to the analytics lifecycle dispatcher. */
class ComponentCallbacksListener implements ComponentCallbacks2 {
    final AnalyticsManager manager;

    ComponentCallbacksListener(AnalyticsManager manager) {
        this.manager = manager;
    }

    @Override
    public void onTrimMemory(int level) {
        // The dispatcher is read on every call, so trims arriving before it is set are dropped,
        // not queued.
        if (manager.lifecycleDispatcher != null) {
            manager.lifecycleDispatcher.onTrimMemory(level);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }
}
