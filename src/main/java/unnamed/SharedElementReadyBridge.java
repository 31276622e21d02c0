package unnamed;

import android.app.SharedElementCallback;
import android.support.v4.app.ActivityCompatApi23;

/**
 * Adapts the support-library bridge callback to the framework listener. The bridge field is stored
 * but not used.
 */
public class SharedElementReadyBridge implements ActivityCompatApi23.OnSharedElementsReadyListenerBridge {
    final ActivityCompatApi23.a bridge;
    final SharedElementCallback.OnSharedElementsReadyListener listener;

    public SharedElementReadyBridge(ActivityCompatApi23.a bridge, SharedElementCallback.OnSharedElementsReadyListener listener) {
        this.bridge = bridge;
        this.listener = listener;
    }

    @Override
    public void onSharedElementsReady() {
        listener.onSharedElementsReady();
    }
}
