/*
 * Runs on the task executor after an accepted upload and deletes from the database the sessions
 * held in the sent payload.
 */
package unnamed;

class UploadCompleteTask extends TaskExecutor.Task {

    final UploadCallback callback;

    UploadCompleteTask(UploadCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void runTask() {
        AnalyticsDbHelper.getInstance().deleteSessions(callback.thread.data);
    }
}
