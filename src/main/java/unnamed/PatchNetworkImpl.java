package unnamed;

import com.renvozo.hotfix.bean.DownloadInfo;
import com.renvozo.hotfix.bean.Request;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * HTTP transport that sends form-encoded POSTs and downloads patch files, with 30 s connect and
 * read timeouts.
 */
public class PatchNetworkImpl
  implements PatchNetwork
{
  static final String logTag = PatchNetworkImpl.class.getSimpleName();
  
  @Override
  public void sendRequest(Request paramRequest, RequestCallback paramRequestCallback)
  {
    okhttp3.OkHttpClient localHttpClient = new okhttp3.OkHttpClient.Builder().connectTimeout(30L, TimeUnit.SECONDS).readTimeout(30L, TimeUnit.SECONDS).build();
    okhttp3.FormBody.Builder localBuilder = new okhttp3.FormBody.Builder();
    Map localMap = paramRequest.getBody();
    // Every body value is cast to String, so a non-String value throws ClassCastException.
    Iterator localIterator = localMap.keySet().iterator();
    while (localIterator.hasNext())
    {
      String str = (String)localIterator.next();
      localBuilder.add(str, (String)localMap.get(str));
      HotfixLog.logDebug(logTag, str + "////" + (String)localMap.get(str));
    }
    // Only "post" is sent; any other method is dropped without calling the callback.
    if ("post".equals(paramRequest.getMethod()))
    {
      okhttp3.Request localHttpRequest = new okhttp3.Request.Builder().url(paramRequest.getUrl()).post(localBuilder.build()).build();
      localHttpClient.newCall(localHttpRequest).enqueue(new SendRequestCallback(this, paramRequestCallback));
    }
  }
  
  @Override
  public void downloadFile(DownloadInfo paramDownloadInfo, DownloadCallback paramDownloadCallback)
  {
    okhttp3.OkHttpClient localHttpClient = new okhttp3.OkHttpClient.Builder().connectTimeout(30L, TimeUnit.SECONDS).readTimeout(30L, TimeUnit.SECONDS).build();
    okhttp3.Request localHttpRequest = new okhttp3.Request.Builder().url(paramDownloadInfo.getUrl()).build();
    String str = paramDownloadInfo.getPath();
    // The file is written to the path from DownloadInfo.
    localHttpClient.newCall(localHttpRequest).enqueue(new DownloadResponseCallback(this, paramDownloadCallback, paramDownloadInfo, str));
  }
}
