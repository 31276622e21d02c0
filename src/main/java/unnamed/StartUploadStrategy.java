/*
 * Default upload strategy, chosen for any config type other than 2: only onSessionStarted queues
 * an upload check with StartUploadCondition, so stored data is sent once per new session, and the
 * remaining callbacks do nothing.
 */
package unnamed;

import java.util.Map;

public class StartUploadStrategy implements UploadStrategy {

    static final String tag = StartUploadStrategy.class.getSimpleName();

    /**
     * Package-visible so StartUploadCondition can read the first-launch flag.
     */
    AnalyticsSettings context;
    private LogUploader uploader;
    private LogUploader.UploadCondition uploadCondition = new StartUploadCondition(this);

    public StartUploadStrategy(AnalyticsSettings context, LogUploader uploader) {
        this.context = context;
        this.uploader = uploader;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPageStart(LaunchRecord launch) {
    }

    @Override
    public void onSessionStarted(SessionRecord session) {
        // UploadController also queues a config update on the same session start.
        uploader.scheduleUpload(uploadCondition);
    }

    @Override
    public void onEventStart(String eventName) {
    }

    @Override
    public void onEventWithParams(String eventName, Map<String, String> params) {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onPageStop(LaunchRecord launch) {
    }

    @Override
    public void onEventEnd(String eventName) {
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public void onActionStart(String moduleName) {
    }
}
