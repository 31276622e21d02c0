/*
 * The multipart entity performRequests builds for each POST request, recording the request's
 * position in its batch, the callback, the request and its start time.
 */
package unnamed;

class UploadEntity extends ProgressMultipartEntity {

  /**
   * Batch size and this request's position in it, as in performRequests' loop; for example the
   * second of three requests has index 1 and count 3.
   */
  final int count;
  final int index;
  final AuthCallback callback;
  final RequestParams2 request;
  int lastProgress = -1;
  final HttpRequestManager client;
  final long startTime;

  UploadEntity(HttpRequestManager client, int count, int index, AuthCallback callback, RequestParams2 request, long startTime) {
    super();

    this.client = client;
    this.count = count;
    this.index = index;
    this.callback = callback;
    this.request = request;
    this.startTime = startTime;
  }
}
