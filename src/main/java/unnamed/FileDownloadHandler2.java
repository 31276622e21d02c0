/*
 * Adapts FileResponseHandler results to a BridgeListener.DownloadCallback. The response goes to
 * the given file, and success or failure is passed on without status, headers or file.
 */
package unnamed;

import java.io.File;

import org.apache.http.Header;

class FileDownloadHandler2 extends FileResponseHandler {
    final DefaultCommandScriptListener commandListener;
    /**
     * Called without a null check in both result methods, so it must be non-null.
     */
    final BridgeListener.DownloadCallback callback;

    FileDownloadHandler2(DefaultCommandScriptListener commandListener, File file,
            BridgeListener.DownloadCallback cb) {
        super(file);
        this.commandListener = commandListener;
        this.callback = cb;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
        this.callback.onFailure();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, File file) {
        this.callback.onSuccess();
    }
}
