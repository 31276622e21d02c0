/*
 * Wraps one batch as a job for HttpRequestManager's thread pool, so performRequests and every
 * AuthCallback call for that batch run on a pool thread.
 */
package unnamed;

/**
 * A Runnable used to run an asynchronous request.
 */
class RequestRunnable implements Runnable {

  final RequestParams2[] params;
  final AuthCallback listener;
  final HttpRequestManager client;

  RequestRunnable(HttpRequestManager client, AuthCallback listener, RequestParams2[] params) {
    this.client = client;
    this.listener = listener;
    this.params = params;
  }

  @Override
  public void run() {
    client.performRequests(listener, params);
  }

}
