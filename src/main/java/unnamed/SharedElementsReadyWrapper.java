package unnamed;

import android.support.v4.app.SharedElementCallback;

/**
 * Adapts the support-library ready callback to the framework listener. The listener field is kept but
 * never used here.
 */
public class SharedElementsReadyWrapper implements SharedElementCallback.OnSharedElementsReadyListener {

    final android.app.SharedElementCallback listener;
    final android.app.SharedElementCallback.OnSharedElementsReadyListener bridge;

    public SharedElementsReadyWrapper (android.app.SharedElementCallback aListener, android.app.SharedElementCallback.OnSharedElementsReadyListener aBridge ) {
        listener = aListener;
        bridge = aBridge;
    }

    @Override
    public void onSharedElementsReady () {
        // Only the bridge is notified.
        bridge.onSharedElementsReady();
    }
}
