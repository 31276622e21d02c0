/*
 * Adapts a Volley string response for a GET offline job by handing the raw response body to the
 * job's callback as a success.
 */
package unnamed;

class GetSuccessListener implements VolleyListeners.ResponseListener<String> {
    final OfflineNetworkJob    job;
    final OfflineCallback2 callback;

    GetSuccessListener(OfflineNetworkJob job, OfflineCallback2 callback) {
        this.job = job;
        this.callback = callback;
    }

    @Override
    public void onResponse(String s) {
        callback.onSuccess(s);
    }
}
