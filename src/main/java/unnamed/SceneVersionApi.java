/*
 * Posts a scene list request that carries an access token and a scene version, and can cancel such
 * requests.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class SceneVersionApi {
    /**
     * One static tag is shared by every request from this class, so cancelRequests cancels all of
     * them at once.
     */
    private static final Object lock = new Object();

    public static void requestSceneUpdate(String entity,
                                          int sceneVersion,
                                          VolleyListeners.ResponseListener<String> responseListener,
                                          VolleyListeners.ErrorListener errorListener) {
        Map<String, String> accesstokenMap = new HashMap<>();
        accesstokenMap.put("access_token", entity);
        Map<String, String> param = new HashMap<>();
        // The version is sent as a string parameter; for example, 3 becomes "3".
        param.put("scene_version", String.valueOf(sceneVersion));
        HttpRequestHelper.postWithParamsTag(CosplaySceneConfig.ALL_LIST_URL,
                accesstokenMap,
                param,
                lock,
                responseListener,
                errorListener);
    }

    public static void cancelRequests() {
        HttpRequestHelper.cancelRequest(lock);
    }
}
