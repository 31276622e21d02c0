/*
 * Base callback with no-op defaults, so a subclass overrides only what it needs. The
 * package-private final onRequest methods are the entry points for the request code and forward to
 * the overridable ones, so subclasses cannot change that forwarding.
 */
package unnamed;

/**
 * What a batch of platform API requests (HttpRequestManager) reports back: each request's start,
 * its answer or failure, and the end of the batch. Returning false from onResult stops the batch.
 */
public abstract class AuthCallback {

    public void onStart() {
    }

    /** The answer's body; false stops the remaining requests of the batch. */
    public boolean onResult(String url, long startTime, String response) {
        // The default keeps the batch going.
        return true;
    }

    public void onFailure(String url, long startTime, int statusCode, Exception exception) {
    }

    public void onCancel() {
    }

    /** After the last request of a batch that ran to its end. */
    public void onFinish() {
    }

    /**
     * url and startTime are dropped here; onStart gets no arguments.
     */
    final void onRequestStart(String url, long startTime) {
        onStart();
    }

    final boolean onRequestSuccess(String url, long startTime, String body) {
        return onResult(url, startTime, body);
    }

    final void onRequestFailed(String url, long startTime, int statusCode, Exception exception) {
        onFailure(url, startTime, statusCode, exception);
    }

    final void onRequestsFinished() {
        onFinish();
    }
}
