/*
 * Adapts an OkHttp callback to a RequestCallback, passing on the response body text on success and
 * the exception text on failure.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;

class SendRequestCallback
  implements okhttp3.Callback
{
  final RequestCallback callback;

  SendRequestCallback(PatchNetworkImpl network, RequestCallback callback)
  {
    this.callback = callback;
  }
  
  @Override
  public void onFailure(okhttp3.Call call, IOException e)
  {
    // The wrapped callback is notified only when an exception is supplied.
    if (e != null)
    {
      Log.d(PatchNetworkImpl.logTag, "onFailure" + e.toString());
      this.callback.onFailure(e.toString());
    }
  }
  
  @Override
  public void onResponse(okhttp3.Call call, okhttp3.Response response)
    throws IOException
  {
    Log.d(PatchNetworkImpl.logTag, "onResponse" + response.toString());
    if (this.callback != null) {
      // The body is passed on whatever the HTTP status and is read fully as a string on this
      // thread.
      this.callback.onSuccess(response.body().string());
    }
  }
}
