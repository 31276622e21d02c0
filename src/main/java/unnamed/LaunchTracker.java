/*
 * Records app launches, one per foreground period. onAppForeground builds a LaunchRecord in memory
 * for the current session. Background, exit or destroy finishes it, stores it with its duration
 * and notifies observers. The session comes from session callbacks, and without one no launch
 * starts. The start and stop helpers lock this tracker, the same monitor the observable base uses
 * when taking its observer snapshot.
 */
package unnamed;

public class LaunchTracker extends LaunchObservable implements AppLifecycleObserver, SessionObserver {
    private static final String TAG = LaunchTracker.class.getSimpleName();
    /**
     * The launch begun at the last foreground. It stays set after a failed finish, so a later stop
     * call can try again with the same start time.
     */
    private LaunchRecord currentLaunch;
    private AnalyticsSettings config;
    private SessionRecord session;

    public LaunchTracker(AnalyticsSettings config) {
        this.config = config;
    }

    /**
     * Returns null without a session; otherwise the record is only in memory, with equal start and
     * end, until it is finished.
     */
    private synchronized LaunchRecord createLaunch(SessionRecord session) {
        if (session == null) {
            return null;
        }

        long currentTime = System.currentTimeMillis();
        LaunchRecord launch = new LaunchRecord();
        launch.sessionId = session.sessionId;
        launch.startTime = currentTime;
        launch.endTime = currentTime;
        launch.duration = 0.0;
        return launch;
    }

    private synchronized boolean finishLaunch(LaunchRecord launch) {
        boolean stopResult = false;
        if (launch == null) {
            Logs.verbose.warn(config, TAG, "Failed to stop launch, because launch is null.");
        } else {
            AnalyticsDbHelper dbHelper = AnalyticsDbHelper.getInstance();
            launch.endTime = System.currentTimeMillis();
            // Seconds between start and stop; for example, a start of 10_000 ms and an end of
            // 12_250 ms give 2.25.
            launch.duration = (double) (launch.endTime - launch.startTime) / 1_000.0;
            // A duration that is not above zero, such as a stop in the same millisecond as the
            // start, is not inserted and counts as a failed stop.
            if (launch.duration > 0 && dbHelper.insertLaunch(launch)) {
                stopResult = true;
            }
        }
        return stopResult;
    }

    private synchronized void startLaunch() {
        currentLaunch = createLaunch(session);
        if (currentLaunch != null) {
            markChanged();
            // Observers hear of the start before anything is written; the row is inserted only
            // when the launch stops.
            notifyLaunchStart(currentLaunch);
            Logs.verbose.warn(config, TAG, "Start new launch: " + currentLaunch.toString());
        } else {
            Logs.verbose.warn(config, TAG, "Failed to start new launch.");
        }
    }

    private synchronized void stopCurrentLaunch() {
        // Observers are notified and the field is cleared only after the row was inserted.
        if (finishLaunch(currentLaunch)) {
            Logs.verbose.warn(config, TAG, "Stop launch: " + currentLaunch.toString());
            markChanged();
            notifyLaunchStop(currentLaunch);
            currentLaunch = null;
        }
    }

    @Override
    public void onAppStart() {
    }

    @Override
    public void onSessionStart(SessionRecord session) {
        this.session = session;
    }

    @Override
    public void onAppForeground() {
        startLaunch();
    }

    @Override
    public void onSessionExpired() {
        // Expiry drops the session but leaves any running launch open; background, exit or destroy
        // still finish it.
        this.session = null;
    }

    @Override
    public void onAppBackground() {
        stopCurrentLaunch();
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onAppStop() {

    }

    @Override
    public void onPause() {
    }

    @Override
    public void onAppExit() {
        stopCurrentLaunch();
        // Clearing the session here means a later foreground fails to start a launch until a new
        // session starts.
        this.session = null;
    }

    @Override
    public void onAppDestroy() {
        stopCurrentLaunch();
        this.session = null;
    }
}
