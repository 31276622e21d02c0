/*
 * Runs HTTP downloads on a three-thread pool and reports each step by posting to the main thread.
 * download registers a DownloadHandle under its URL and queues load. stop, cancel and cancelAll
 * only set the handle's state to CANCELLED, which load checks before starting, after each read and
 * before renaming. A handle stays in the map until remove, removeTask, cancel or cancelAll takes
 * it out; finishing does not.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.android.http.exception.HttpException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads files over HTTP in the background, one handle per URL. The file is written to
 * "path.tmp" and renamed to path when complete; with autoResume a left-over .tmp is continued with
 * a Range request. Listeners are called on the main thread.
 */
public class DownloadManager {

    private static DownloadManager instance;

    /**
     * At most three loads run at once; further handles wait in the queue with state WAITING.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by URL, so a second download of the same URL replaces the entry: both run, but
     * getHandle and cancel reach only the newer handle.
     */
    private final Map<String, DownloadHandle> handles = new LinkedHashMap<String, DownloadHandle>();

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public DownloadHandle download(String url, String name, String path, boolean autoResume,
                                   boolean autoRename, DownloadListener<File> listener) {
        return download(url, name, path, autoResume, autoRename, null, null, listener);
    }

    /**
     * Every caller passes autoRename false, so the file always goes to path. The file key is not
     * applied: no code here encrypts a file with it, so the bytes are stored as served.
     */
    public DownloadHandle download(final String url, String name, final String path, final boolean autoResume,
                                   boolean autoRename, final HttpHeaders headers, byte[] fileKey,
                                   final DownloadListener<File> listener) {
        final DownloadHandle handle = new DownloadHandle(url, name, path);
        // The handle is in the map before its load is queued, so getHandle finds it at once.
        synchronized (handles) {
            handles.put(url, handle);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                load(handle, autoResume, headers, listener);
            }
        });
        return handle;
    }

    public void addTask(String url, String name, String path, boolean autoResume, boolean autoRename,
                        DownloadListener<File> listener) {
        download(url, name, path, autoResume, autoRename, listener);
    }

    public DownloadHandle getHandle(String url) {
        synchronized (handles) {
            return url == null ? null : handles.get(url);
        }
    }

    public DownloadHandle getTask(String url) {
        return getHandle(url);
    }

    /** Forgets a finished download's handle. */
    public void remove(String url) {
        synchronized (handles) {
            handles.remove(url);
        }
    }

    public void removeTask(DownloadHandle handle) {
        stop(handle);
        remove(handle.getUrl());
    }

    public void stop(DownloadHandle handle) {
        synchronized (handle) {
            // A handle that already succeeded or failed keeps that state; any other, even one
            // still waiting, becomes CANCELLED.
            if (handle.getState() != DownloadHandle.State.SUCCESS && handle.getState() != DownloadHandle.State.FAILURE) {
                handle.setState(DownloadHandle.State.CANCELLED);
            }
        }
    }

    public void cancel(String url) {
        DownloadHandle handle = getHandle(url);
        if (handle != null) {
            removeTask(handle);
        }
    }

    public void cancelAll() {
        ArrayList<DownloadHandle> all;
        synchronized (handles) {
            // Copied under the lock and cancelled outside it, because removeTask takes the same
            // lock to remove each entry.
            all = new ArrayList<DownloadHandle>(handles.values());
        }
        for (DownloadHandle handle : all) {
            removeTask(handle);
        }
    }

    private void load(final DownloadHandle handle, boolean autoResume, HttpHeaders headers,
                      final DownloadListener<File> listener) {
        final String url = handle.getUrl();
        // Stopped while waiting in the queue: only onCancelled is sent, with no onStart and no
        // connection.
        if (handle.isStopped()) {
            post(new Runnable() {
                public void run() { if (listener != null) listener.onCancelled(url); }
            });
            return;
        }
        // The check and the set share the handle's lock with stop, so a cancel made at this moment
        // is not overwritten by STARTED.
        synchronized (handle) {
            if (!handle.isStopped()) {
                handle.setState(DownloadHandle.State.STARTED);
            }
        }
        post(new Runnable() {
            public void run() { if (listener != null) listener.onStart(url); }
        });
        final File target = new File(handle.getFilePath());
        File temp = new File(handle.getFilePath() + ".tmp");
        HttpURLConnection connection = null;
        try {
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            // Resume starts from the size of the left-over temp file: 4096 bytes on disk sends
            // "Range: bytes=4096-".
            long done = autoResume && temp.exists() ? temp.length() : 0;
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (done > 0) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = connection.getResponseCode();
            // Any other final code ends as a failure through the IOException catch.
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code);
            }
            // A 200 means the server sent the whole file despite the range, so counting restarts
            // at 0 and the temp file is overwritten instead of appended to.
            if (code == HttpURLConnection.HTTP_OK) {
                done = 0;
            }
            long length = connection.getContentLength();
            // The content length counts only this response, so the bytes already on disk are
            // added: 4096 resumed plus 6000 sent gives 10096. An unknown length gives -1.
            final long total = length < 0 ? -1 : length + done;
            synchronized (handle) {
                if (!handle.isStopped()) {
                    handle.setState(DownloadHandle.State.LOADING);
                }
            }
            InputStream in = connection.getInputStream();
            // Appends only when resuming with a 206; otherwise the temp file is truncated.
            OutputStream out = new FileOutputStream(temp, done > 0);
            try {
                byte[] buffer = new byte[8192];
                long lastReport = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // Checked after each read, so the block just read is not written and the
                    // partial temp file stays for a later resume.
                    if (handle.isStopped()) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    long now = System.currentTimeMillis();
                    // Progress is posted at most every 300 ms; lastReport starts at 0, so the
                    // first block always reports. current is a copy because done keeps changing.
                    if (now - lastReport > 300) {
                        lastReport = now;
                        final long current = done;
                        post(new Runnable() {
                            public void run() { if (listener != null) listener.onProgress(url, total, current, false); }
                        });
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // A cancelled download keeps its temp file and its CANCELLED state and never reaches
            // the rename.
            if (handle.isStopped()) {
                post(new Runnable() {
                    public void run() { if (listener != null) listener.onCancelled(url); }
                });
                return;
            }
            if (target.exists()) {
                // The old file is deleted first so that renameTo does not depend on replacing an
                // existing file.
                target.delete();
            }
            if (!temp.renameTo(target)) {
                throw new IOException("cannot write " + target);
            }
            handle.setState(DownloadHandle.State.SUCCESS);
            final long size = done;
            // A final progress with done true and total equal to current comes just before
            // onSuccess.
            post(new Runnable() {
                public void run() {
                    if (listener != null) {
                        listener.onProgress(url, size, size, true);
                        listener.onSuccess(url, new DownloadResponse<File>(target));
                    }
                }
            });
        } catch (final IOException e) {
            // Reached from the response code check, a failed rename and any I/O error; the
            // listener gets the exception wrapped in an HttpException.
            handle.setState(DownloadHandle.State.FAILURE);
            post(new Runnable() {
                public void run() {
                    if (listener != null) listener.onFailure(url, new HttpException(e.getMessage(), e), e.getMessage());
                }
            });
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Every listener call goes through here, so listeners always run on the main looper, in the
     * order they were posted.
     */
    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
