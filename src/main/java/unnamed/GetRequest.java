/*
 * GET request built by HttpManager2.getRequestInternal, whose query string and signature are
 * already in its URL; the map it holds is sent as extra HTTP headers.
 */
package unnamed;

import com.android.volley.AuthFailureError;

import java.util.HashMap;
import java.util.Map;

class GetRequest extends BaseRequest {
    final HttpManager2 manager;
    final Map params;

    GetRequest(HttpManager2 m, int method, String url, VolleyListeners.ResponseListener listener,
               VolleyListeners.ErrorListener errorListener, Map params) {
        super(method, url, listener, errorListener);
        manager = m;
        this.params = params;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A null or empty base header map is replaced by a new HashMap; otherwise the base map
        // itself receives the entries, and a key that also appears in params takes the params
        // value.
        Map<String, String> headers = super.getHeaders();
        if (headers == null || headers.size() == 0) {
            headers = new HashMap<String, String>();
        }
        if (params != null) {
            headers.putAll(params);
        }
        return headers;
    }
}
