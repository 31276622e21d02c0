/*
 * Routes analytics observer callbacks to the current UploadStrategy. Before each call it runs
 * updateStrategy, which reads the strategy number stored by the config download and replaces the
 * strategy only when the number changed, so new config applies from the next callback. Session
 * start also queues a config update. Page start goes to onEventEnd, page stop to onActionStart,
 * session expiry to onStart, resume to onStop and pause to onUpdate.
 */
package unnamed;

import java.util.Map;

public class UploadController implements EventObserver, LaunchObserver, PageObserver, SessionObserver {

    private static final String tag = UploadController.class.getSimpleName();

    private AnalyticsSettings context;
    private ConfigUpdater configUpdater;
    private UploadStrategy strategy;
    /**
     * Starting at -1 makes the constructor's call create a strategy for any stored type other than
     * -1.
     */
    private int strategyType = -1;

    public UploadController(AnalyticsSettings context) {
        this.context = context;
        configUpdater = new ConfigUpdater(this.context);
        updateStrategy();
    }

    @Override
    public void onEvent(EventObservable observable, String eventName) {
        updateStrategy();
        strategy.onEventStart(eventName);
    }

    @Override
    public void onEventWithParams(EventObservable observable, String eventName, Map<String, String> params) {
        updateStrategy();
        strategy.onEventWithParams(eventName, params);
    }

    @Override
    public void onLaunchStart(LaunchObservable observable, LaunchRecord launch) {
        updateStrategy();
        strategy.onPageStart(launch);
    }

    @Override
    public void onSessionStart(SessionRecord session) {
        configUpdater.scheduleConfigUpdate();
        updateStrategy();
        strategy.onSessionStarted(session);
    }

    @Override
    public void onPageStart(String moduleName) {
        updateStrategy();
        strategy.onEventEnd(moduleName);
    }

    @Override
    public void onLaunchStop(LaunchObservable observable, LaunchRecord launch) {
        updateStrategy();
        strategy.onPageStop(launch);
    }

    @Override
    public void onPageStop(String moduleName) {
        updateStrategy();
        strategy.onActionStart(moduleName);
    }

    @Override
    public void onSessionExpired() {
        updateStrategy();
        strategy.onStart();
    }

    @Override
    public void onResume() {
        updateStrategy();
        strategy.onStop();
    }

    @Override
    public void onPause() {
        updateStrategy();
        strategy.onUpdate();
    }

    public void updateStrategy() {
        int newStrategyType = context.getUploadStrategy();
        // Each change also builds a fresh LogUploader along with the new strategy.
        if (newStrategyType != strategyType) {
            strategyType = newStrategyType;

            switch (strategyType) {
                // Type 2 selects interval uploads; any other value, including the config default
                // 1, selects start uploads.
                case 2:
                    Logs.Console.debug(context, tag, "Upload strategy: Interval.");
                    strategy = new IntervalUploadStrategy(context, new LogUploader(context));
                    break;

                default:
                    Logs.Console.debug(context, tag, "Upload strategy: Start.");
                    strategy = new StartUploadStrategy(context, new LogUploader(context));
                    break;
            }
        }
    }
}
