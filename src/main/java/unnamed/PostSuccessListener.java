/*
 * Adapts a Volley string response for a POST offline job by handing the raw response body to the
 * job's callback as a success.
 */
package unnamed;

class PostSuccessListener implements VolleyListeners.ResponseListener<String> {
    final OfflineNetworkJob    job;
    final OfflineCallback2 callback;

    PostSuccessListener(OfflineNetworkJob job, OfflineCallback2 callback) {
        this.job = job;
        this.callback = callback;
    }

    @Override
    public void onResponse(String s) {
        callback.onSuccess(s);
    }
}
