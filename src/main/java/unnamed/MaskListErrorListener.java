/*
 * Treats any network failure of the mask-list request as no data, calling onEmpty on the callback
 * without touching the database.
 */
package unnamed;

import com.android.volley.VolleyError;

class MaskListErrorListener implements ErrorListener {
    final UserMaskManager manager;
    final MaskDataCallback callback;

    MaskListErrorListener(UserMaskManager manager, MaskDataCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError e) {
        callback.onEmpty();
    }
}
