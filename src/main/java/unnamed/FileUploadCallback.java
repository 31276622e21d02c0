package unnamed;

import com.android.http.exception.HttpException;

import java.io.File;

/**
 * Download listener for media files; on success it notifies the tick manager, errors are ignored.
 */
class FileUploadCallback extends DownloadListener<File> {
    final BaseChatPresenter presenter;

    FileUploadCallback(BaseChatPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String uuid, DownloadResponse<File> response) {
        TimeTickManager.getInstance().onDownloadComplete();
    }

    @Override
    public void onFailure(String uuid, HttpException error, String errorMsg) {

    }
}
