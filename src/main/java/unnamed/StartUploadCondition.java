/*
 * Upload test for the start strategy: true on first launch, otherwise true whenever the loaded
 * payload holds at least one session, with no time check.
 */
package unnamed;

class StartUploadCondition implements LogUploader.UploadCondition {

    final StartUploadStrategy owner;

    StartUploadCondition(StartUploadStrategy owner) {
        this.owner = owner;
    }

    @Override
    public boolean shouldUpload(PayloadBuilder data) {
        if (owner.context.isFirstLaunch()) {
            Logs.Verbose.debug(owner.context, StartUploadStrategy.tag, "Upload log by init.");
            return true;
        }

        boolean result = false;
        // A null payload counts as zero sessions.
        int size = data != null ? data.getSessions().size() : 0;
        if (size > 0) {
            result = true;
            Logs.Verbose.debug(owner.context, StartUploadStrategy.tag, "Upload log by start session.");
        }

        return result;
    }
}
