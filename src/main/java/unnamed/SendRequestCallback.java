package unnamed;

import android.util.Log;

import java.io.IOException;

/**
 * Adapts the HTTP callback to RequestCallback, passing the error text on failure and the body on
 * response.
 */
class SendRequestCallback
  implements okhttp3.Callback
{
  final RequestCallback callback;

  SendRequestCallback(PatchNetworkImpl paramPatchNetworkImpl, RequestCallback paramRequestCallback)
  {
    this.callback = paramRequestCallback;
  }
  
  @Override
  public void onFailure(okhttp3.Call paramHttpCall, IOException paramIOException)
  {
    // A null exception means the callback is never told of the failure.
    if (paramIOException != null)
    {
      Log.d(PatchNetworkImpl.logTag, "onFailure" + paramIOException.toString());
      this.callback.onFailure(paramIOException.toString());
    }
  }
  
  @Override
  public void onResponse(okhttp3.Call paramHttpCall, okhttp3.Response paramHttpResponse)
    throws IOException
  {
    Log.d(PatchNetworkImpl.logTag, "onResponse" + paramHttpResponse.toString());
    if (this.callback != null) {
      // Any response, including an error status, is passed to onSuccess as body text.
      this.callback.onSuccess(paramHttpResponse.body().string());
    }
  }
}
