/*
 * POST request for HttpManager2.postForm and postFormWithLocation that sends its headers map as
 * HTTP headers and a signed form body. Each time getParams is called, the form map is merged with
 * the fields from buildCommonParams and signed with the path key of url2.
 */
package unnamed;

import android.content.Context;

import com.android.volley.AuthFailureError;

import java.util.Map;

class FormPostRequest extends BaseRequest {
    final HttpManager2 manager;
    final Map headers;
    final Context context;
    final String clientId;
    final String clientSecret;
    final String channel;
    final double latitude;
    final double longitude;
    final String sdkVersion;
    final Map params;
    final String url;

    FormPostRequest(HttpManager2 m, int method, String url,
                    VolleyListeners.ResponseListener listener,
                    VolleyListeners.ErrorListener errorListener,
                    Map headers, Context c, String clientId, String clientSecret, String channel,
                    double latitude, double longitude, String sdkVersion, Map params, String url2) {
        super(method, url, listener, errorListener);
        manager = m;
        this.headers = headers;
        context = c;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.channel = channel;
        this.latitude = latitude;
        this.longitude = longitude;
        this.sdkVersion = sdkVersion;
        this.params = params;
        this.url = url2;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // The headers map is returned exactly as passed in; no common fields or signature go into
        // it.
        return headers;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Device and app values are read again on every call. The common keys overwrite any form
        // keys with the same name, and the caller's form map keeps them after the call because
        // putAll writes into it directly.
        Map<String, String> commonParams = HttpManager2.buildCommonParams(
                context, clientId, clientSecret, channel, latitude, longitude, sdkVersion);
        params.putAll(commonParams);
        // signParams returns a new map, so the sig, sigTime and sigVersion entries never land in
        // the caller's form map.
        return HttpManager2.signParams(url, params);
    }
}
