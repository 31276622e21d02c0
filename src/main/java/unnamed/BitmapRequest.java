/*
 * Image request built by HttpManager2.loadBitmap whose only change to BaseImageRequest is sending
 * the caller's map as the HTTP headers, unchanged and unsigned.
 */
package unnamed;

import android.graphics.Bitmap;

import com.android.volley.AuthFailureError;

import java.util.Map;

class BitmapRequest extends BaseImageRequest {
    final HttpManager2 manager;
    final Map headers;

    BitmapRequest(HttpManager2 m, String url, VolleyListeners.ResponseListener listener, int maxWidth,
                  int maxHeight, Bitmap.Config decodeConfig, VolleyListeners.ErrorListener errorListener,
                  Map headers) {
        super(url, listener, maxWidth, maxHeight, decodeConfig, errorListener);
        manager = m;
        this.headers = headers;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A null map from the caller is returned here as null.
        return headers;
    }
}
