/*
 * POST request that HttpManager2.postWithTag queues under a tag. Its body is built the same way as
 * PostRequest's, and the second URL is kept only as the signing key.
 */
package unnamed;

import android.content.Context;

import com.android.volley.AuthFailureError;

import java.util.Map;

class TaggedPostRequest extends BaseRequest {
    final HttpManager2 manager;
    final Context context;
    final String clientId;
    final String clientSecret;
    final String channel;
    final double latitude;
    final double longitude;
    final String sdkVersion;
    final Map params;
    final String url;

    TaggedPostRequest(
            HttpManager2 m, int method, String url,
            VolleyListeners.ResponseListener listener, VolleyListeners.ErrorListener errorListener,
            Context c, String clientId, String clientSecret, String channel, double latitude,
            double longitude, String sdkVersion, Map params, String url2) {
        super(method, url, listener, errorListener);
        manager = m;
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
    protected Map<String, String> getParams() throws AuthFailureError {
        // On each call the caller's map gains the common fields in place, overwriting keys with
        // the same name. signParams then returns a new map with sig, sigTime and sigVersion added.
        Map<String, String> commonParams = HttpManager2.buildCommonParams(
                context, clientId, clientSecret, channel, latitude, longitude, sdkVersion);
        params.putAll(commonParams);
        return HttpManager2.signParams(url, params);
    }
}
