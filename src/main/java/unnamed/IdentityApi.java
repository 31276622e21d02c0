/*
 * Builds the request maps for the anonymous-chat endpoints and hands each one to
 * HttpRequestHelper.request with a path under the SSL API host. params() starts every map with the
 * current access token; each method adds its own fields and passes the caller's listeners through
 * unchanged, so the reply body reaches the caller as a String to parse. No method keeps state
 * between calls beyond the host read at construction.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Requests of the anonymous chat: register config, identities (tags), recommend, match and the
 * avatar upload token. Every call carries the access token; replies go to the given listeners.
 */
public class IdentityApi {
    /**
     * Read once when the object is created; a later host change is not seen by this instance.
     */
    private final String baseUrl = ServerConfig.getApiSslHost();

    private Map<String, String> params() {
        Map<String, String> params = new HashMap<String, String>();
        // The token is read at the time of each request, and each call gets a fresh map, so fields
        // never carry over between requests.
        params.put("access_token", UserManager.getInstance().getAccessToken());
        return params;
    }

    public void requestConfig(VolleyListeners.ResponseListener<String> listener, VolleyListeners.ErrorListener errorListener) {
        HttpRequestHelper.request(baseUrl + "/anonymities/config.json", params(), listener, errorListener);
    }

    public void requestRecommend(int count, List<Long> excludeIds, String gender, int minAge, int maxAge, int location,
                                 VolleyListeners.ResponseListener<String> listener, VolleyListeners.ErrorListener errorListener) {
        Map<String, String> params = params();
        params.put("count", String.valueOf(count));
        if (excludeIds != null && !excludeIds.isEmpty()) {
            // Example: ids [12, 30] are sent as "12,30"; a null or empty list leaves the key out.
            params.put("exclude_ids", TextUtils.join(",", excludeIds));
        }
        // A null or empty gender sends no gender filter.
        if (!TextUtils.isEmpty(gender)) {
            params.put("gender", gender);
        }
        params.put("min_age", String.valueOf(minAge));
        params.put("max_age", String.valueOf(maxAge));
        params.put("location", String.valueOf(location));
        // The address is sent only when location is 1 and one has been stored through
        // IdentityPrefs.setLocation.
        if (location == 1 && IdentityPrefs.getLocation() != null) {
            params.put("address", IdentityPrefs.getLocation());
        }
        HttpRequestHelper.request(baseUrl + "/anonymities/recommend.json", params, listener, errorListener);
    }

    public void requestMatch(VolleyListeners.ResponseListener<String> listener, VolleyListeners.ErrorListener errorListener) {
        HttpRequestHelper.request(baseUrl + "/anonymities/match.json", params(), listener, errorListener);
    }

    public void fetchIdentities(VolleyListeners.ResponseListener<String> listener, VolleyListeners.ErrorListener errorListener) {
        HttpRequestHelper.request(baseUrl + "/anonymities/tags.json", params(), listener, errorListener);
    }

    public void saveTag(String tagId, VolleyListeners.ResponseListener<String> listener, VolleyListeners.ErrorListener errorListener) {
        Map<String, String> params = params();
        // tagId goes in unchecked, unlike saveIdentity, where an empty one is left out.
        params.put("tag_id", tagId);
        HttpRequestHelper.request(baseUrl + "/anonymities/set_tag.json", params, listener, errorListener);
    }

    public void saveIdentity(String name, String tagId, VolleyListeners.ResponseListener<String> listener,
                             VolleyListeners.ErrorListener errorListener) {
        Map<String, String> params = params();
        params.put("name", name);
        if (!TextUtils.isEmpty(tagId)) {
            params.put("tag_id", tagId);
        }
        HttpRequestHelper.request(baseUrl + "/anonymities/create_tag.json", params, listener, errorListener);
    }

    public void requestUploadToken(int type, VolleyListeners.ResponseListener<String> listener,
                                   VolleyListeners.ErrorListener errorListener) {
        Map<String, String> params = params();
        // The type is sent as its decimal string, e.g. 2 as "2".
        params.put("type", String.valueOf(type));
        HttpRequestHelper.request(baseUrl + "/files/get_upload_token.json", params, listener, errorListener);
    }
}
