/*
 * A volley ImageRequest whose constructor passes every argument unchanged to the superclass; the
 * warning is suppressed because a raw Response.Listener reaches the typed superclass.
 */
package unnamed;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;

/**
 * The app's image request: a volley image request, decoded to fit the given size.
 */
class BaseImageRequest extends ImageRequest {

    @SuppressWarnings("unchecked")
    BaseImageRequest(String url, Response.Listener listener, int maxWidth, int maxHeight,
                     Bitmap.Config decodeConfig, Response.ErrorListener errorListener) {
        super(url, listener, maxWidth, maxHeight, decodeConfig, errorListener);
    }
}
