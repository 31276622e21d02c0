// Stand-in for Baidu location's client (com.baidu.location.LocationClient, not served), under the
// name the first commit uses. Baidu's location service is a device service that is not here: the
// client starts and stops, but no position fix ever reaches its listeners.
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BaiduLocateClient {
    /** requestLocation's answer when the client was not started. */
    public static final int NOT_STARTED = 1;

    private final Context context;
    private final List<BaiduLocateListener> listeners = new ArrayList<>();
    private BaiduLocateOption option;
    private boolean started;

    public BaiduLocateClient(Context context) {
        this.context = context;
    }

    public void setOption(BaiduLocateOption option) {
        this.option = option;
    }

    public void registerListener(BaiduLocateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(BaiduLocateListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    /** 0 when the request was taken (no fix follows here), NOT_STARTED before start(). */
    public int requestLocation() {
        // Only 0 or NOT_STARTED here; a missing listener or too frequent requests, which Baidu's
        // client reports with other codes, are not checked.
        return started ? 0 : NOT_STARTED;
    }
}
