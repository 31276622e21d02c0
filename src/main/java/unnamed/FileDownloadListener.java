/*
 * Handles one theme download for the presenter. Progress writes a percentage to the data source
 * and the view. Success hands the file to a background ThemeUnzipTask and records a download
 * statistic. Failure records state code 1000 and shows the failure message.
 */
package unnamed;

import com.android.http.exception.HttpException;

import java.io.File;

class FileDownloadListener extends DownloadListener<File> {
    final TextureThemePresenter owner;
    final String url;
    /**
     * Identifies the theme in every data source and view update made by this listener.
     */
    final long taskId;

    FileDownloadListener(TextureThemePresenter p, String url, long id) {
        this.owner = p;
        this.url = url;
        this.taskId = id;
    }

    @Override
    public void onSuccess(String url, DownloadResponse<File> response) {
        owner.runOnBackground(new ThemeUnzipTask(this, url, response));
        StickerTopicStats.downloadStickerTopic(owner.accessToken, taskId);
    }

    @Override
    public void onProgress(String url, long total, long progress, boolean done) {
        // Percentage from bytes, e.g. 512 of 2048 gives 25; a total of zero, or -1 when the
        // length is unknown, reports nothing.
        if (total <= 0) {
            return;
        }
        int crr = (int) (progress * 100 / total);
        owner.dataSource.setThemeState(taskId, crr);
        owner.view.setThemeProgress(taskId, crr);
    }

    @Override
    public void onFailure(String url, HttpException e, String message) {
        e.printStackTrace();
        owner.dataSource.updateThemeState(taskId, 1000);
        owner.view.setThemeState(taskId, 1000);
        owner.view.showThemeDownloadFailed(taskId, message);
    }
}
