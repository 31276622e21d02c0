/*
 * Generic over the response type; OfflineCallback fixes it to String.
 */
package unnamed;

/**
 * Receives the outcome of one offline job run: the response on success, or a bare failure.
 */
public interface OfflineCallback2<T> {
    void onSuccess(T response);

    void onFailure();
}
