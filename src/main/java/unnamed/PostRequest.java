/*
 * Untagged POST built by HttpManager2.postRequest; it holds what it needs to add the shared device
 * fields and the signature when its body is requested.
 */
package unnamed;

import android.content.Context;

import com.android.volley.AuthFailureError;

import java.util.Map;

class PostRequest extends BaseRequest {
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

    PostRequest(
            HttpManager2 m, int method, String url,
            VolleyListeners.ResponseListener listener, VolleyListeners.ErrorListener errorListener, 
            Context c, String clientId, String clientSecret, String channel, double latitude, 
            double longitude, String sdkVersion,Map params,String signUrl ) {
        // The first url is the request target; signUrl is kept only as the key for signing.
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
        this.url = signUrl;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Each call reads the device and app values again and merges them into the stored map,
        // which is the caller's map and is changed in place. Common keys overwrite caller keys
        // with the same name.
        Map<String, String> commonParams = HttpManager2.buildCommonParams(
                context, clientId, clientSecret, channel, latitude, longitude, sdkVersion);
        params.putAll(commonParams);
        // Returns a fresh signed copy, so sig, sigTime and sigVersion never enter the stored map.
        return HttpManager2.signParams(url, params);
    }
}
