/*
 * OkHttp implementation of PatchNetwork. Each call builds a new client with 30-second connect and
 * read timeouts and queues the call, so results arrive asynchronously through SendRequestCallback
 * or DownloadResponseCallback.
 */
package unnamed;

import com.renvozo.hotfix.bean.DownloadInfo;
import com.renvozo.hotfix.bean.Request;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class PatchNetworkImpl
  implements PatchNetwork
{
  static final String logTag = PatchNetworkImpl.class.getSimpleName();
  
  @Override
  public void sendRequest(Request request, RequestCallback callback)
  {
    okhttp3.OkHttpClient client = new okhttp3.OkHttpClient.Builder().connectTimeout(30L, TimeUnit.SECONDS).readTimeout(30L, TimeUnit.SECONDS).build();
    okhttp3.FormBody.Builder formBuilder = new okhttp3.FormBody.Builder();
    Map body = request.getBody();
    Iterator iterator = body.keySet().iterator();
    while (iterator.hasNext())
    {
      String key = (String)iterator.next();
      // Every body value is cast to String, and each key and value pair becomes one form field.
      formBuilder.add(key, (String)body.get(key));
      HotfixLog.logDebug(logTag, key + "////" + (String)body.get(key));
    }
    // Only the method "post" is sent; any other method returns with no call and no callback.
    if ("post".equals(request.getMethod()))
    {
      okhttp3.Request httpRequest = new okhttp3.Request.Builder().url(request.getUrl()).post(formBuilder.build()).build();
      client.newCall(httpRequest).enqueue(new SendRequestCallback(this, callback));
    }
  }
  
  @Override
  public void downloadFile(DownloadInfo downloadInfo, DownloadCallback callback)
  {
    okhttp3.OkHttpClient client = new okhttp3.OkHttpClient.Builder().connectTimeout(30L, TimeUnit.SECONDS).readTimeout(30L, TimeUnit.SECONDS).build();
    okhttp3.Request httpRequest = new okhttp3.Request.Builder().url(downloadInfo.getUrl()).build();
    // The save path comes from DownloadInfo; the file's md5 is checked after it is written.
    String path = downloadInfo.getPath();
    client.newCall(httpRequest).enqueue(new DownloadResponseCallback(this, callback, downloadInfo, path));
  }
}
