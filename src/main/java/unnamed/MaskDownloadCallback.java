/*
 * Download listener for one mask package that forwards each event to the presenter as a holder
 * runnable. Success goes through the worker thread toward unzipping, while progress and failure go
 * through the main thread. Each holder gets the presenter's store and the mask, and failure also
 * gets the view.
 */
package unnamed;

import com.android.http.exception.HttpException;
import com.renvozo.shanliao.app.videocall.data.db.entity.MaskEntity;

import java.io.File;

class MaskDownloadCallback
        extends DownloadListener<File> {

    final MakeupMaskPresenter presenter;
    final String path;
    final MaskEntity mask;

    MaskDownloadCallback(MakeupMaskPresenter presenter, String path, MaskEntity mask) {
        this.presenter = presenter;
        // The url-derived file name, which the success holder uses as the directory to clear
        // before unzipping.
        this.path = path;
        this.mask = mask;
    }

    @Override
    public void onSuccess(String url, DownloadResponse<File> response) {
        presenter.runOnWorker(new MakeupMaskPresenter.DownloadSuccessHolder(url, response.result, path, presenter.repository, mask));
    }

    @Override
    public void onProgress(String url, long totalSize, long currentSize, boolean updated) {
        super.onProgress(url, totalSize, currentSize, updated);
        presenter.runOnUi(new MakeupMaskPresenter.DownloadProgressHolder(currentSize, totalSize, presenter.repository, mask));
    }

    @Override
    public void onFailure(String url, HttpException e, String respString) {
        presenter.runOnUi(new MakeupMaskPresenter.DownloadFailureHolder(presenter.repository, mask, respString, presenter.view));
    }
}
