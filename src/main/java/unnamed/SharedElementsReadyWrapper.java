package unnamed;

import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityCompatApi23;
import android.support.v4.app.SharedElementCallback;

/**
 * Adapts the support-library ready callback to the API 23 bridge. The listener field is kept but
 * never used here.
 */
public class SharedElementsReadyWrapper implements SharedElementCallback.OnSharedElementsReadyListener {

    final ActivityCompat.b listener;
    final ActivityCompatApi23.OnSharedElementsReadyListenerBridge bridge;

    public SharedElementsReadyWrapper (ActivityCompat.b aListener, ActivityCompatApi23.OnSharedElementsReadyListenerBridge aBridge ) {
        listener = aListener;
        bridge = aBridge;
    }

    @Override
    public void onSharedElementsReady () {
        // Only the bridge is notified.
        bridge.onSharedElementsReady();
    }
}
