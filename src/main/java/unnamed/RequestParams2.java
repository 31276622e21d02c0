/*
 * One request of a batch: a null params map makes HttpRequestManager send a GET, any File value
 * makes it send a multipart POST, and otherwise a form POST is sent.
 */
package unnamed;

import java.util.HashMap;

/**
 * 请求参数
 */
public class RequestParams2 {

  public String url;
  public HashMap<String, Object> params;

  /**
   * Leaves url null, so performRequests skips this entry unless url is set later.
   */
  public RequestParams2() {
    this(null, null);
  }

  public RequestParams2(String url, HashMap<String,Object> params) {
    this.url = url;
    this.params = params;
  }
}
