/*
 * Handles the server reply to a log upload. Only the exact body "T" counts as accepted: then the
 * first-launch flag is cleared, deletion of the sent sessions is posted as UploadCompleteTask, and
 * the upload time is stored for IntervalUploadCondition. Any other body or a transport failure
 * only logs, keeping the sessions for the next attempt.
 */
package unnamed;

class UploadCallback implements PlainHttpClient.Callback {

    /**
     * Gives access to the uploader's settings and flag and to the payload that was sent.
     */
    final LogUploader.UploadThread thread;

    UploadCallback(LogUploader.UploadThread thread) {
        this.thread = thread;
    }

    @Override
    public void onStart() {
        Logs.Verbose.debug(thread.uploader.context, LogUploader.tag, "Start upload data.");
        Logs.Verbose.writeToFile(thread.uploader.context, "Start upload data.");
        Logs.Verbose.toast(thread.uploader.context, "Start upload data.");
    }

    @Override
    public void onSuccess(int responseCode, String responseContent) {
        // The comparison is exact and case-sensitive, so "t" or "T" with trailing whitespace
        // counts as failure.
        if (responseContent != null && responseContent.equals("T")) {
            if (thread.uploader.context.isFirstLaunch()) {
                thread.uploader.context.setFirstLaunch(false);
            }

            TaskExecutor.getInstance().post(new UploadCompleteTask(this));

            long uploadTime = System.currentTimeMillis();
            thread.uploader.context.setLastUploadDataTime(uploadTime);
            Logs.Verbose.debug(thread.uploader.context, LogUploader.tag, "Upload data completed.");
            Logs.Verbose.writeToFile(thread.uploader.context, "Upload data completed.");
            Logs.Verbose.toast(thread.uploader.context, "Upload data completed.");
        } else {
            Logs.Verbose.error(thread.uploader.context, LogUploader.tag, "Upload data failed: " + responseContent);
            Logs.Verbose.writeToFile(thread.uploader.context, "Upload data failed: " + responseContent);
            Logs.Verbose.toast(thread.uploader.context, "Upload data failed.");
        }
    }

    @Override
    public void onFinish() {
        // Releases the guard UploadTask set, letting the next scheduled check upload.
        thread.uploader.uploading = false;
    }

    @Override
    public void onFailure(int errorType, String message) {
        Logs.Verbose.error(thread.uploader.context, LogUploader.tag, "Upload data failed: " + message);
        Logs.Verbose.writeToFile(thread.uploader.context, "Upload data failed: " + message);
        Logs.Verbose.toast(thread.uploader.context, "Upload data failed: " + message);
    }
}
