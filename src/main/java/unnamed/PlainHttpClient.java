/*
 * request drives every call. It calls onStart, opens the connection through the overridable open,
 * and sets the method plus 15-second connect and read timeouts. It then writes the body if there
 * is one, reads the whole response as UTF-8 and reports success or failure. onFinish always
 * follows, after the connection is disconnected. The calling thread is blocked for the whole
 * exchange.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The analytics SDK's blocking HTTP client: GETs a URL or POSTs bytes and reports through an
 * PlainHttpClient.Callback on the calling thread. A response code of 400 or more is a failure.
 */
public class PlainHttpClient {
    /** Told of one request's progress: onStart, then onSuccess or onFailure, then onFinish. */
    public interface Callback {
        void onStart();

        void onSuccess(int responseCode, String responseContent);

        void onFailure(int errorType, String message);

        void onFinish();
    }

    /**
     * errorType values: ERROR_IO for any IOException, including a timeout, and ERROR_HTTP for a
     * status of 400 or more.
     */
    public static final int ERROR_IO = 1;
    public static final int ERROR_HTTP = 2;
    private static final int TIMEOUT_MS = 15000;

    public void get(String url, Callback callback) {
        request("GET", url, null, callback);
    }

    public void post(String url, byte[] body, Callback callback) {
        request("POST", url, body, callback);
    }

    /**
     * Subclasses may override this to supply the connection; request configures whatever it
     * returns.
     */
    protected HttpURLConnection open(String url) throws IOException {
        return (HttpURLConnection) new URL(url).openConnection();
    }

    private void request(String method, String url, byte[] body, Callback callback) {
        callback.onStart();
        HttpURLConnection connection = null;
        try {
            connection = open(url);
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (body != null) {
                // setDoOutput must come before getOutputStream. The body is sent as
                // application/octet-stream, and a POST with a null body sends none.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/octet-stream");
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            int code = connection.getResponseCode();
            // Error bodies come from getErrorStream, which can be null, in which case content is
            // empty. Example: a 404 with body "gone" gives onFailure(ERROR_HTTP, "404 gone").
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String content = in == null ? "" : read(in);
            if (code >= 400) {
                callback.onFailure(ERROR_HTTP, code + " " + content);
            } else {
                callback.onSuccess(code, content);
            }
        } catch (IOException e) {
            callback.onFailure(ERROR_IO, e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            // Runs even if a callback throws, and always after disconnect.
            callback.onFinish();
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The response is decoded as UTF-8 whatever charset the server declares, and the
            // stream is closed in the finally block.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
