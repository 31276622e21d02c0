/*
 * Wraps a caller's listener for HttpManager2's API calls: each reply is first checked for server
 * error codes through handleErrorCode, then passed on unchanged.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

class ResponseListener2 implements VolleyListeners.ResponseListener {
    final HttpManager2 manager;
    final String url;
    final VolleyListeners.ResponseListener listener;

    ResponseListener2(HttpManager2 m, String u, VolleyListeners.ResponseListener l) {
        manager = m;
        url = u;
        listener = l;
    }

    @Override
    public void onResponse(Object response) {
        if (response instanceof String) {
            // A string reply that is not valid JSON only prints a stack trace, and other types
            // skip the check. In every case the wrapped listener still receives the original
            // object.
            try {
                JSONObject json = new JSONObject((String) response);
                manager.handleErrorCode(url, json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (response instanceof JSONObject) {
            manager.handleErrorCode(url, (JSONObject) response);
        }
        listener.onResponse(response);
    }
}
