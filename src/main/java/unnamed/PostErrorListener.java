/*
 * Adapts a Volley error callback for a POST offline job. Whatever the error, null included, the
 * job's callback is told of a failure and no error detail is passed on.
 */
package unnamed;

import com.android.volley.VolleyError;

class PostErrorListener implements VolleyListeners.ErrorListener {
    final OfflineNetworkJob    job;
    final OfflineCallback2 callback;

    PostErrorListener(OfflineNetworkJob job, OfflineCallback2 callback) {
        this.job = job;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        if (volleyError != null) {
            volleyError.getMessage();
        }
        callback.onFailure();
    }
}
