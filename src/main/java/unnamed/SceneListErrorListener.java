/*
 * Network error handler for the scene-list request. It logs the HTTP status and body, or -1 and a
 * fixed tag when there is no response, then reports onError with a null message.
 */
package unnamed;

import com.android.volley.VolleyError;

class SceneListErrorListener implements RequestCallbacks.ErrorListener {
    final RpSceneRepository owner;
    final RpSceneSource.Callback callback;

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        int statusCode = -1;
        String msg = "requestAllScene#onErrorResponse";
        if (volleyError.networkResponse != null) {
            statusCode = volleyError.networkResponse.statusCode;
            // The body bytes are decoded with the platform default charset.
            msg = new String(volleyError.networkResponse.data);
        }
        Logger.error(RpSceneRepository.TAG, "statusCode: " + statusCode + "msg: " + msg);
        callback.onError(null);
    }

    SceneListErrorListener(RpSceneRepository rpSceneRepository, RpSceneSource.Callback cb) {
        owner = rpSceneRepository;
        callback = cb;
    }
}
