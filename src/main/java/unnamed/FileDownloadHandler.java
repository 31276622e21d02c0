/*
 * Download response handler that passes the target file to its FileResponseHandler base and
 * reports only success or failure to the DownloadCallback, dropping status, headers, error and
 * file.
 */
package unnamed;

import com.renvozo.shanliao.app.browser.activity.BrowserActivity;

import java.io.File;

import org.apache.http.Header;

/**
 * 文件下载处理
 */
public class FileDownloadHandler extends FileResponseHandler {
    final BrowserActivity activity;
    final BridgeListener.DownloadCallback listener;

    public FileDownloadHandler(BrowserActivity activity, File file, BridgeListener.DownloadCallback listener) {
        super(file);
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
        // listener is never null-checked here, so it must be supplied.
        listener.onFailure();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, File file) {
        listener.onSuccess();
    }
}
