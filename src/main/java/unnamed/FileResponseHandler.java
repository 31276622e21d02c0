/*
 * Callback base for file downloads: it keeps the target file from construction, and subclasses
 * receive the outcome through onSuccess or onFailure, each given the status, headers and file.
 */
package unnamed;

import java.io.File;

import org.apache.http.Header;

/**
 * Receives the result of {@link HttpManager.Client#get(String, FileResponseHandler)} on the main thread.
 */
public abstract class FileResponseHandler {
    final File file;

    public FileResponseHandler(File file) {
        this.file = file;
    }

    public abstract void onSuccess(int statusCode, Header[] headers, File file);

    public abstract void onFailure(int statusCode, Header[] headers, Throwable throwable, File file);
}
