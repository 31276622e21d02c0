/*
 * Reports a failed upload-token request to the avatar listener, passing null as the error message.
 */
package unnamed;

import com.android.volley.VolleyError;

final class AvatarUploadErrorHandler implements RequestCallbacks.ErrorListener {
    final AvatarUploadListener listener;

    AvatarUploadErrorHandler(AvatarUploadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.listener.onFailure(null);
    }
}
