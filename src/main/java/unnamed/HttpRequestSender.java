/*
 * Contract for issuing one or more RequestParams2 requests with an AuthCallback, either blocking
 * the caller or not, and cancelling by url.
 */
package unnamed;

/**
 * Sends batches of platform API requests, at once or in the background, and cancels them by url
 * ("ALL" cancels every one).
 */
public interface HttpRequestSender {
    void sendRequests(AuthCallback dataCallback, RequestParams2... requests);

    void sendRequestsAsync(AuthCallback dataCallback, RequestParams2... requests);

    void cancelRequests(String url);
}
