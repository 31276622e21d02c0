/*
 * Sends HTTP requests with HttpURLConnection. get and post block the calling thread and return the
 * body as a string, or null on any non-2xx status or IO error. The file get starts its own thread
 * and reports back on the main thread. Each Client has one switch, appendCommonParams, that makes
 * execute add the app's common query parameters to every blocking request.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.Header;

/**
 * Plain HTTP for the web bridge: blocking GET/POST returning the body, and file downloads on a worker thread.
 */
public class HttpManager {
    /**
     * Both clients are plain Client objects, each with its own appendCommonParams flag; neither
     * sets up threads, so only the file download runs asynchronously.
     */
    private static final Client SYNC = new Client();
    private static final Client ASYNC = new Client();

    public static Client getSyncClient() {
        return SYNC;
    }

    public static Client getAsyncClient() {
        return ASYNC;
    }

    public static class Client {
        /**
         * Shared by every call on this client, so turning it off for one caller turns it off for
         * all of them.
         */
        private boolean appendCommonParams = true;

        public boolean isAppendCommonParams() {
            return appendCommonParams;
        }

        public void setAppendCommonParams(boolean append) {
            this.appendCommonParams = append;
        }

        /** Returns the response body, or null when the request fails. */
        public String get(String url, Header[] headers, RequestParams params) {
            // Params go into the query string: url a?x=1 with params y=2 becomes a?x=1&y=2, and
            // empty params leave url unchanged.
            String query = encode(params);
            if (query.length() > 0) {
                url += (url.contains("?") ? "&" : "?") + query;
            }
            return execute(url, headers, null);
        }

        /** Posts the params as a form; returns the response body, or null when the request fails. */
        public String post(String url, Header[] headers, RequestParams params) {
            // The encoded params become the request body; an empty form is still sent as a POST
            // with an empty body.
            return execute(url, headers, encode(params));
        }

        /** Downloads url into the handler's file and reports back on the main thread. */
        public void get(final String url, final FileResponseHandler handler) {
            // Created on the caller's thread but bound to the main looper, so both callbacks run
            // on the main thread.
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Stays 0 when the failure comes before any response, such as a bad url or no
                    // connection, so onFailure then receives 0.
                    int status = 0;
                    try {
                        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                        status = conn.getResponseCode();
                        // Any non-2xx status goes to onFailure with that status, and the file is
                        // never opened.
                        if (status / 100 != 2) {
                            throw new IOException("HTTP " + status);
                        }
                        OutputStream out = new FileOutputStream(handler.file);
                        try {
                            copy(conn.getInputStream(), out);
                        } finally {
                            out.close();
                        }
                        // Copied into final locals because the posted Runnable can only capture
                        // final values.
                        final int code = status;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                handler.onSuccess(code, null, handler.file);
                            }
                        });
                    } catch (final IOException e) {
                        final int code = status;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                handler.onFailure(code, null, e, handler.file);
                            }
                        });
                    }
                }
            }).start();
        }

        private String encode(RequestParams params) {
            StringBuilder sb = new StringBuilder();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    // The separator goes before every pair except the first.
                    if (sb.length() > 0) {
                        sb.append('&');
                    }
                    try {
                        // Keys and values are form-encoded as UTF-8, so a space becomes + and &
                        // becomes %26; a null value is sent as an empty one.
                        sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
                    } catch (IOException ignored) {
                    }
                }
            }
            return sb.toString();
        }

        private String execute(String url, Header[] headers, String form) {
            try {
                // Common params are appended after the caller's own, on POST requests too, where
                // they still go in the url rather than in the form.
                if (appendCommonParams) {
                    RequestParams common = new RequestParams();
                    common.putAll(HttpManager2.buildCommonParams(AppForegroundTracker.getApplication(), null, null,
                            EffectStats.getChannelId(), Double.MIN_VALUE, Double.MIN_VALUE, null));
                    url += (url.contains("?") ? "&" : "?") + encode(common);
                }
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                if (headers != null) {
                    for (Header h : headers) {
                        conn.setRequestProperty(h.getName(), h.getValue());
                    }
                }
                if (form != null) {
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = conn.getOutputStream();
                    out.write(form.getBytes("UTF-8"));
                    out.close();
                }
                // A non-2xx status returns null before the body is read.
                if (conn.getResponseCode() / 100 != 2) {
                    return null;
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                copy(conn.getInputStream(), body);
                return body.toString("UTF-8");
            } catch (IOException e) {
                return null;
            }
        }
    }

    /**
     * Always closes in, even on failure; closing out is left to the caller.
     */
    static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
    }
}
