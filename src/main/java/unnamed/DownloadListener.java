/*
 * Empty callbacks of a download, extended per use; T is the result type carried in
 * DownloadResponse.
 */
package unnamed;

import com.android.http.exception.HttpException;

/**
 * Callbacks of one DownloadManager download, all on the main thread. Subclasses override the
 * steps they care about.
 */
public abstract class DownloadListener<T> {

    public void onStart(String url) {
    }

    /** total and current are in bytes; total is -1 while the size is unknown. */
    public void onProgress(String url, long total, long current, boolean done) {
    }

    public void onSuccess(String url, DownloadResponse<T> response) {
    }

    /**
     * error wraps the exception that caused the failure, and message repeats its text.
     */
    public void onFailure(String url, HttpException error, String message) {
    }

    public void onCancelled(String url) {
    }
}
