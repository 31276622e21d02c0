/*
 * One in-flight request as listed in HttpRequestManager.httpTasks: CancelTask matches it by start
 * time or URL and aborts its request.
 */
package unnamed;

import org.apache.http.client.methods.HttpRequestBase;

public class HttpTask {
  public HttpTask(long startTime, String url, HttpRequestBase request) {
    this.startTime = startTime;
    this.url = url;
    this.request = request;
  }

  public long startTime;
  public String url;
  public HttpRequestBase request;
}
