package unnamed;

import android.app.SharedElementCallback;

/**
 * Adapts the support-library ready listener to the framework listener. The bridge field is stored
 * but not used.
 */
public class SharedElementReadyBridge implements android.support.v4.app.SharedElementCallback.OnSharedElementsReadyListener {
    final SharedElementCallback bridge;
    final SharedElementCallback.OnSharedElementsReadyListener listener;

    public SharedElementReadyBridge(SharedElementCallback bridge, SharedElementCallback.OnSharedElementsReadyListener listener) {
        this.bridge = bridge;
        this.listener = listener;
    }

    @Override
    public void onSharedElementsReady() {
        listener.onSharedElementsReady();
    }
}
