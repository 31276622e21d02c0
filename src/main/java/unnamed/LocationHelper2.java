/*
 * Runs one shared location request against two sources, the Baidu client and the platform network
 * provider, and hands the first result to every waiting observer. addObserver registers a caller
 * and, if no request is running, starts both sources and a 30-second timer. Whichever of the Baidu
 * listener, GoogleLocationListener or TimeoutTask fires first stops the sources and calls
 * notifyObservers, which empties the observer list. The locating flag and the static observer list
 * are shared by these callbacks, which arrive on listener and timer threads.
 */
package unnamed;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.baidu.location.BDLocation;

import java.util.ArrayList;
import java.util.Timer;

public class LocationHelper2 {
    private static LocationManager locationManager;
    private static BaiduLocateClient baiduClient = null;
    public static String TAG = "locate";
    private static LocationHelper2 instance = null;
    public static String baiduAddrKey = "SP_KEY_BAIDU_ADDR";
    public static String baiduCityKey = "SP_KEY_BAIDU_CITY";
    /**
     * Static and emptied after every notification, so each registration gets at most one callback.
     */
    private static ArrayList<LocateObserver> observers = new ArrayList();
    BDLocation baiduLocation;
    Location googleLocation;
    /**
     * Written by the listeners; a disabled network provider reports failure only once both flags
     * are true.
     */
    boolean baiduFailed;
    boolean googleFailed;
    Timer timeoutTimer;
    private BaiduLocateListener baiduListener = new BaiduLocationListener();
    /**
     * 30000 ms, the wait before TimeoutTask gives up.
     */
    private int timeoutMillis = 30000;
    private LocationListener googleListener = new GoogleLocationListener(this);
    private boolean locating;

    private LocationHelper2() {
        initBaiduClient();
        initLocationManager();
    }

    /**
     * The unsynchronized check skips the lock once the instance exists. The second check inside
     * the lock stops two threads that both saw null from each building an instance.
     */
    public static LocationHelper2 getInstance() {
        if (instance == null) {
            synchronized(LocationHelper2.class) {
                if (instance == null) {
                    instance = new LocationHelper2();
                }
            }
        }

        return instance;
    }

    public void addObserver(LocateObserver observer) {
        // A duplicate observer is not added again, but it still triggers a start if no request is
        // running.
        if (!observers.contains(observer)) {
            observers.add(observer);
        } else {
            Logger.error(TAG, "already register ILocateObserver=" + observer);
        }

        // Only the first caller starts the sources; later callers join the running request and
        // receive its result.
        if (!this.locating) {
            this.locating = true;
            this.baiduLocation = null;
            this.googleLocation = null;
            this.startBaiduLocate();
            this.startGoogleLocate();
            this.startTimeout();
        } else {
            Logger.error(TAG, "无法立即操作！！locating = true");
        }

    }

    private void startGoogleLocate() {
        // When the network provider is off, only Baidu and the timeout can end the request.
        if (locationManager.isProviderEnabled("network")) {
            Logger.info(TAG, "----- 开始google定位 ------");
            this.googleFailed = false;
            // Zero interval and zero distance ask for every update; the first one ends the request
            // in GoogleLocationListener.
            locationManager.requestLocationUpdates("network", 0L, 0.0F, this.googleListener);
        } else {
            Logger.error(TAG, "无法执行google定位->isProviderEnabled NETWORK_PROVIDER false");
        }

    }

    private void startBaiduLocate() {
        this.baiduFailed = false;
        // The listener is registered before the request so the fix has somewhere to go. The client
        // is started again if needed because stopLocate stops it after every request.
        baiduClient.registerListener(this.baiduListener);
        if (!baiduClient.isStarted()) {
            baiduClient.start();
        }

        int resultCode = baiduClient.requestLocation();
        Logger.info(TAG, "----- 开始百度定位(resultCode =" + resultCode + ") ------");
    }

    public void startTimeout() {
        // A cancelled Timer cannot schedule again, so each request gets a fresh Timer that
        // replaces any earlier one.
        if (this.timeoutTimer != null) {
            this.timeoutTimer.cancel();
            this.timeoutTimer = null;
        }

        this.timeoutTimer = new Timer();
        this.timeoutTimer.schedule(new TimeoutTask(this), (long)this.timeoutMillis);
    }

    public void stopLocate() {
        // Guards against a call before both clients exist. locating is cleared either way, so the
        // next addObserver can start a new request.
        if (baiduClient != null && locationManager != null) {
            baiduClient.stop();
            baiduClient.unregisterListener(this.baiduListener);
            locationManager.removeUpdates(this.googleListener);
        }

        this.locating = false;
    }

    private static void initBaiduClient() {
        // Configures the client for network-only fixes with full address, gcj02 coordinates, a
        // 30-second scan span and timeout, and no cache. It starts the client at once, so the
        // first startBaiduLocate finds it running.
        baiduClient = new BaiduLocateClient(AppContextHolder.getApplication().getApplicationContext());
        BaiduLocateOption option = new BaiduLocateOption();
        option.setOpenGps(false);
        option.setAddressType("all");
        option.setCoordinateType("gcj02");
        option.setScanSpan(30000);
        option.setNeedAddress(true);
        option.setUseCache(false);
        option.setTimeout(30000);
        option.setPriority(2);
        baiduClient.setOption(option);
        baiduClient.start();
    }

    private static void initLocationManager() {
        locationManager = (LocationManager)AppContextHolder.getApplication().getApplicationContext().getSystemService("location");
    }

    // Passes the result (or the failure when null) to every observer, then forgets them
    public void notifyObservers(LocationInfo2 loadcation) {
        LocateObserver observer;
        if (observers != null) {
            // Iterates by index, and null entries are skipped.
            for(int i = 0; i < observers.size(); ++i) {
                observer = observers.get(i);
                if (observer != null) {
                    if (loadcation != null) {
                        observer.onLocated(loadcation);
                    } else {
                        observer.onLocateFailed();
                    }
                }
            }

            observers.clear();
        }

    }

    class BaiduLocationListener implements BaiduLocateListener {
        private BaiduLocationListener() {
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            Logger.info(LocationHelper2.TAG, "---- 百度定位完成 -----");
            Logger3.debug(LocationHelper2.TAG, "locType:" + location.f());
            LocationInfo2 loadcation = new LocationInfo2(location.c(), location.d());
            loadcation.setAddress(location.i());
            // Here observers are told before the sources are stopped and the timer cancelled, the
            // reverse of the order in GoogleLocationListener.
            LocationHelper2.this.notifyObservers(loadcation);
            LocationHelper2.this.stopLocate();
            // A Baidu fix can arrive before startTimeout has created a timer, because addObserver
            // starts Baidu first.
            if (LocationHelper2.this.timeoutTimer != null) {
                LocationHelper2.this.timeoutTimer.cancel();
            }

        }
    }
}
