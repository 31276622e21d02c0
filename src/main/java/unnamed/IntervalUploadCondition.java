/*
 * Upload test for the interval strategy: a first launch uploads at once; otherwise an upload needs
 * at least one stored session and more time than the configured interval since the last accepted
 * upload.
 */
package unnamed;

class IntervalUploadCondition implements LogUploader.UploadCondition {

    final IntervalUploadStrategy owner;

    IntervalUploadCondition(IntervalUploadStrategy owner) {
        this.owner = owner;
    }

    @Override
    public boolean shouldUpload(PayloadBuilder data) {
        if (owner.context.isFirstLaunch()) {
            Logs.Verbose.debug(owner.context, IntervalUploadStrategy.tag, "Upload log by init.");
            return true;
        }

        boolean result = false;

        long lastTime = owner.context.getLastUploadDataTime();
        long now = System.currentTimeMillis();
        long interval = owner.context.getUploadInterval();
        int size = data != null ? data.getSessions().size() : 0;

        // E.g. interval 90,000,000 ms, last upload 100,000,000 ms ago and 3 sessions gives true;
        // with 0 sessions it gives false whatever the elapsed time.
        if (now - lastTime > interval && size > 0) {
            result = true;
            Logs.Verbose.debug(owner.context, IntervalUploadStrategy.tag, "Upload log by interval.");
        }

        return result;
    }
}
