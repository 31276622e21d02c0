/*
 * Runs batches of HTTP requests with one shared Apache DefaultHttpClient on a thread-safe
 * connection pool. Each request in a batch is sent in turn: registered in the static httpTasks
 * list, executed, reported through AuthCallback, then removed, with a one-second pause between
 * requests when the batch has more than one. Batches run either on the calling thread or on a
 * fixed thread pool through RequestRunnable. Cancelling starts a CancelTask that aborts matching
 * entries in httpTasks, which all threads share under the list's own lock.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Http 请求管理器
 */
public class HttpRequestManager implements HttpRequestSender {

  /**
   * Volatile so the double-checked locking in getInstance publishes a fully built instance.
   */
  private volatile static HttpRequestManager instance = null;

  private DefaultHttpClient httpClient;
  private ExecutorService executor;
  /**
   * Shared registry of in-flight requests; CancelTask and performRequests both change it only
   * while holding its lock.
   */
  static ArrayList<HttpTask> httpTasks = new ArrayList<>();
  public static HttpRequestManager getInstance() {
    if (instance == null) {
      synchronized(HttpRequestManager.class) {
        if (instance == null) {
          instance = new HttpRequestManager();
        }
      }
    }
    return instance;
  }


  private HttpRequestManager() {
    //http client事先单例的
    BasicHttpParams params = new BasicHttpParams();

    HttpProtocolParams.setContentCharset(params, "UTF-8");
    // The pool allows 20 connections in total and 10 per host; a request waits up to 6 seconds for
    // a free pooled connection.
    ConnManagerParams.setMaxTotalConnections(params, 20);
    ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(10));
    ConnManagerParams.setTimeout(params, 6000);
    // 20 seconds to connect and 60 seconds of socket inactivity before a read fails.
    HttpConnectionParams.setConnectionTimeout(params, 20 * 1000);
    HttpConnectionParams.setSoTimeout(params, 60 * 1000);//SO (Socket Option)
    SchemeRegistry registry = new SchemeRegistry();
    registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));


    // Builds HTTPS support on an empty keystore and the custom factory below; if any step throws,
    // the library's default SSL factory is registered instead, so "https" is registered either
    // way.
    try {
      final KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
      ks.load(null,null);
      SSLSocketFactory sf = new DefaultTrustSocketFactory(ks);
      sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
      registry.register(new Scheme("https", sf, 443));
    } catch (Exception e) {
      registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        HttpLog.error(e.toString());
    }
    ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(params, registry);
    httpClient = new DefaultHttpClient(manager, params);

    //通用网络库的请求3次
    httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(3, false));
    int cpuNums = Runtime.getRuntime().availableProcessors();
    HttpLog.debug("cpuNums:" + cpuNums);
    // One thread per available core, at least one; for example with 4 cores a fifth async batch
    // waits in the queue until a thread frees up.
    executor = Executors.newFixedThreadPool(Math.max(cpuNums, 1));
  }

  /**
   * 同步业务接口
   */
  @Override
  public void sendRequests(AuthCallback dataCallback, RequestParams2 ... requests) {
    // Blocks the calling thread for the whole batch, including the pauses between requests.
    performRequests(dataCallback, requests);
  }

  /**
   * 异步业务接口
   */
  @Override
  public void sendRequestsAsync(AuthCallback dataCallback, RequestParams2 ... requests) {
    executor.execute(new RequestRunnable(this, dataCallback, requests));
  }

  /**
   * 取消请求，"ALL"表示取消所有请求，取消动作为异步动作
   */
  @Override
  public void cancelRequests(String url) {
    // Passes 0 as the start time, so matching is in effect by URL alone.
    cancelRequests(0, url);
  }

  /**
   * 取消请求，"ALL"表示取消所有请求，取消动作为异步动作
   */
  public void cancelRequests(long startTime, String url) {
    // Each call starts a new thread, so the cancel finishes after this method returns.
    new CancelTask(this, startTime, url).start();
  }

  /**
   * 以同步方式请求网络数据，
   * 并通过callback回调结果
   */
  final void performRequests(AuthCallback dataCallback, RequestParams2 ... requests) {
    int count = requests.length;
    // An empty batch returns without any callback, not even onRequestsFinished.
    if (count <= 0) {
      HttpLog.error("Http Params error!");
      return;
    }
    for (int i = 0; i < count; i++) {
      RequestParams2 para = requests[i];
      // Entries with an empty URL are skipped and do not stop the batch.
      if (TextUtils.isEmpty(para.url)) {
        HttpLog.error("request url is empty!");
        continue;
      }
      HttpLog.debug("request url=" + para.url);
      long startTime = System.currentTimeMillis();
      HttpRequestBase requestBase;
      // A null params map gives a GET; any map, even an empty one, gives a POST through
      // buildRequest.
      if (para.params == null) {
        requestBase = new HttpGet(para.url);
      } else {
        requestBase = buildRequest(para, dataCallback, new UploadEntity(this, count, i, dataCallback, para, startTime));
      }
      HttpTask task = new HttpTask(startTime, para.url, requestBase);
      if (httpTasks == null) {
        httpTasks = new ArrayList<>();
      }
      // Adding the task and reporting the start under one lock means a CancelTask cannot remove
      // the task between the two.
      synchronized(httpTasks) {
        httpTasks.add(task);
        if (dataCallback != null) {
          dataCallback.onRequestStart(para.url, startTime);
        }
      }
      HttpResult result = executeRequest(requestBase);
      // Only a non-200 status with an empty body counts as failure; for example a 500 that carries
      // a body takes the success path, and a failed connection leaves status 0 and an empty body,
      // so it fails.
      if (result.statusCode != 200 && TextUtils.isEmpty(result.body)) {
        if (httpTasks != null) {
          synchronized(httpTasks) {
            // If the task is gone, CancelTask already removed it, so the cancelled request ends
            // the batch without a failure callback.
            if (httpTasks.contains(task)) {
              HttpLog.debug("httpTasks.contains(task)");
              httpTasks.remove(task);
              if (dataCallback != null) {
                dataCallback.onRequestFailed(para.url, startTime, result.statusCode, result.exception);
              }
            } else {
              HttpLog.debug("httpTasks no contains(task)");
            }
            return;
          }
        }
        return;
      } else {
        synchronized(httpTasks) {
          httpTasks.remove(task);
        }
        if (dataCallback != null) {
          if (!dataCallback.onRequestSuccess(para.url, startTime, result.body)) {
            return;
          }
        }

        //如果是多个请求，每次请求后间隔1秒钟
        if (count > 1) {
          try {
            Thread.sleep(1000);
          } catch (InterruptedException e) {
            HttpLog.error(e.toString());
          }
        }
      }
    }
    if (dataCallback != null) {
      dataCallback.onRequestsFinished();
    }
  }

  /**
   * Defaults are status 0 and an empty body, which is what a request that threw leaves behind for
   * performRequests to test.
   */
  class HttpResult {
    public int statusCode;
    public Exception exception;
    public String body = "";

    private HttpResult() {
    }
  }

  /**
   * Never throws: each exception is logged and kept in the result, and the status stays 0 if no
   * response arrived.
   */
  private HttpResult executeRequest(HttpRequestBase requestBase) {
    HttpResult result = new HttpResult();
    HttpEntity respEntity = null;

    try {
      HttpResponse response = httpClient.execute(requestBase);

      if (response.getStatusLine() != null) {
        result.statusCode = response.getStatusLine().getStatusCode();
      }
      respEntity = response.getEntity();
      if (null == respEntity) {
        return result;
      }
    } catch (ClientProtocolException e) {
      result.exception = e;
      HttpLog.error(e.toString());
    } catch (UnknownHostException e) {
      result.exception = e;
      HttpLog.error(e.toString());
    } catch (ConnectTimeoutException e) {
      result.exception = e;
      HttpLog.error(e.toString());
    } catch (IOException e) {
      result.exception = e;
      HttpLog.error(e.toString());
    } catch (Exception e) {
      result.exception = e;
      HttpLog.error(e.toString());
    } finally {
      // The finally block reads the body only when an entity was obtained, then consumes it so the
      // connection goes back to the pool.
      if (null != respEntity) {
        try {
          result.body = EntityUtils.toString(respEntity, "UTF-8");
          HttpLog.debug("executeRequestWithTextResponse response str=" + result.body);
          respEntity.consumeContent();
        } catch (IOException e) {
          HttpLog.error(e.toString());
        }
      }
    }

    return result;
  }


  /**
   * The entity passed in must be a ProgressMultipartEntity, as performRequests supplies, because
   * the file branch casts it; for parameters without files it is replaced by a URL-encoded form
   * entity.
   */
  private HttpRequestBase buildRequest(RequestParams2 params, AuthCallback dataCallback, HttpEntity entity) {
    HttpPost request = new HttpPost(params.url);

    if (params.params != null) {
      if (hasFileParam(params.params)) {
        // Only File and String values go into the multipart body; values of any other type are
        // left out.
        for (String key: params.params.keySet()) {
          Object value = params.params.get(key);
          if (value instanceof File) {
            FileBody fileBody = new FileBody((File)value);
            HttpLog.debug("file lenth:" + fileBody.getContentLength());
            ((MultipartEntity)entity).addPart(key, fileBody);
          } else if (value instanceof String) {
            NameValuePair pair = new BasicNameValuePair(key, (String)value);
            try {
              StringBody body = new StringBody(pair.getValue(), Charset.forName(HTTP.UTF_8));
              ((MultipartEntity)entity).addPart(pair.getName(), body);
            } catch (UnsupportedEncodingException e) {
              e.printStackTrace();
            }
          }
        }
        ((ProgressMultipartEntity)entity).addUploadedBytes(entity.getContentLength());
      } else {
        try {
          entity = new UrlEncodedFormEntity(toNameValuePairs(params.params), HTTP.UTF_8);
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
        }
      }
    }
    request.setEntity(entity);
    return request;
  }

  // 是否包含文件参数
  private boolean hasFileParam(HashMap<String, Object> paramsMap) {
    for (String key: paramsMap.keySet()) {
      Object value = paramsMap.get(key);
      if (value instanceof File) {
        return true;
      }
    }
    return false;
  }

  /**
   * Each value becomes text by string concatenation, so for example Integer 5 gives "5" and null
   * gives "null".
   */
  private ArrayList<NameValuePair> toNameValuePairs(HashMap<String, Object> paraMap) {
    ArrayList<NameValuePair> pairs = new ArrayList<>();
    if (paraMap != null) {
      for (String key: paraMap.keySet()) {
        pairs.add(new BasicNameValuePair(key, "" + paraMap.get(key)));
      }
    }
    return pairs;
  }

  /**
   * An SSL socket factory that builds its sockets from its own TLS context instead of the one set
   * up by the superclass.
   */
  class DefaultTrustSocketFactory extends SSLSocketFactory {

    SSLContext sslContextN = SSLContext.getInstance("TLS");

    public DefaultTrustSocketFactory(KeyStore truststore)
        throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException,
        UnrecoverableKeyException {
      super(truststore);
      TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory
          .getDefaultAlgorithm());
      // A null keystore makes the factory use the platform's default trust store; the context then
      // takes the first trust manager it returns.
      tmf.init((KeyStore) null);
      TrustManager[] tms = tmf.getTrustManagers();
      sslContextN.init(null, new TrustManager[] {tms[0]}, null);//添加TrustManager
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
        throws IOException {
      return sslContextN.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    @Override
    public Socket createSocket() throws IOException {
      return sslContextN.getSocketFactory().createSocket();
    }
  }
}
