/*
 * Reports a failed upload-token request to the avatar callback as a failure with a null argument;
 * the VolleyError itself is not passed on.
 */
package unnamed;

import com.android.volley.VolleyError;

final class UploadTokenErrorListener implements VolleyListeners.ErrorListener {
    final AvatarUploadListener callback;

    UploadTokenErrorListener(AvatarUploadListener callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.callback.onFailure(null);
    }
}
