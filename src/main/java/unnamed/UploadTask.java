/*
 * Executor task that decides whether to start an upload: it returns early if an upload is running
 * or network permissions are missing, then claims the uploading flag, loads stored sessions and
 * starts an UploadThread only when the condition accepts them.
 */
package unnamed;

import com.renvozo.library.analytics.Permission;

class UploadTask extends TaskExecutor.Task {

    final LogUploader uploader;
    final LogUploader.UploadCondition condition;

    UploadTask(LogUploader uploader, LogUploader.UploadCondition condition) {
        this.uploader = uploader;
        this.condition = condition;
    }

    @Override
    protected void runTask() {
        if (uploader.uploading) {
            return;
        }

        if (!AppUtils.hasPermission(uploader.context.getContext(), "android.permission.INTERNET")) {
            return;
        }

        if (uploader.context.hasMissingPermission(new Permission[]{Permission.NETWORK})) {
            return;
        }

        // Claimed before the database load so another task running meanwhile sees it and returns.
        uploader.uploading = true;

        PayloadBuilder data = AnalyticsDbHelper.getInstance().loadSessions(uploader.context);
        // This return clears uploading.
        if (condition == null || data == null) {
            uploader.uploading = false;
            return;
        }
        // Rejected sessions stay in the database, and the next scheduled check loads them again.
        if (!condition.shouldUpload(data)) {
            uploader.uploading = false;
            return;
        }

        uploader.new UploadThread(data).start();
    }

    @Override
    protected void onError(Exception e) {
        // Releases the flag when the executor reports an error for this task.
        uploader.uploading = false;
    }
}
