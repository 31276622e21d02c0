/*
 * Sends the permit-guide configuration request. The access token goes in the params, and the
 * device's Build.BRAND and Build.MODEL go in the data map posted to MomentApi.privilegeTipUrl
 * through HttpRequestHelper. cancelRequest later uses the same tag to cancel that request.
 */
package unnamed;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public class PermitDataApi {

    public static void requestPermitData(String accessToken, Object tag,
                                         VolleyListeners.ResponseListener<String> responseListener,
                                         VolleyListeners.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", accessToken);

        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("brand", Build.BRAND);
        dataMap.put("model", Build.MODEL);

        HttpRequestHelper.postWithParamsTag(MomentApi.privilegeTipUrl, params, dataMap,
                tag, responseListener, errorListener);
    }

    public static void cancelRequest(Object tag) {
        HttpRequestHelper.cancelRequest(tag);
    }

}
