/*
 * Upload strategy for config type 2: every callback except onStop and onUpdate queues an upload
 * check on the LogUploader with an IntervalUploadCondition. Uploads therefore happen at points of
 * activity once the interval has passed.
 */
package unnamed;

import java.util.Map;

public class IntervalUploadStrategy implements UploadStrategy {

    static final String tag = IntervalUploadStrategy.class.getSimpleName();

    /**
     * Package-visible so IntervalUploadCondition can read the first-launch flag, last upload time
     * and interval.
     */
    AnalyticsSettings context;
    private LogUploader uploader;
    /**
     * One condition instance is reused for every check; its only state is the reference back to
     * this strategy.
     */
    private LogUploader.UploadCondition uploadCondition = new IntervalUploadCondition(this);

    public IntervalUploadStrategy(AnalyticsSettings context, LogUploader uploader) {
        this.context = context;
        this.uploader = uploader;
    }

    @Override
    public void onStart() {
        // Each call only queues a task; UploadTask returns early while an upload is in progress,
        // so frequent events do not start parallel uploads.
        uploader.scheduleUpload(uploadCondition);
    }

    @Override
    public void onPageStart(LaunchRecord launch) {
        uploader.scheduleUpload(uploadCondition);
    }

    @Override
    public void onSessionStarted(SessionRecord session) {
        uploader.scheduleUpload(uploadCondition);
    }

    @Override
    public void onEventStart(String eventName) {
        uploader.scheduleUpload(uploadCondition);
    }

    @Override
    public void onEventWithParams(String eventName, Map<String, String> params) {
        uploader.scheduleUpload(uploadCondition);
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onPageStop(LaunchRecord launch) {
        uploader.scheduleUpload(uploadCondition);
    }

    @Override
    public void onEventEnd(String eventName) {
        uploader.scheduleUpload(uploadCondition);
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public void onActionStart(String moduleName) {
        uploader.scheduleUpload(uploadCondition);
    }
}
