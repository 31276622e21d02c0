/*
 * Keeps one availability flag that update recomputes through NetworkUtils and isAvailable reads;
 * the flag is false until update first runs.
 */
package unnamed;

import android.content.Context;

/**
 * The network state as last reported by a connectivity broadcast.
 */
public class NetworkStateManager {

    private static final NetworkStateManager instance = new NetworkStateManager();
    /**
     * volatile, so a reader on another thread sees the last update.
     */
    private volatile boolean available;

    public static NetworkStateManager getInstance() {
        return instance;
    }

    public void update(Context context) {
        available = NetworkUtils.isNetworkAvailable(context);
    }

    public boolean isAvailable() {
        return available;
    }
}
