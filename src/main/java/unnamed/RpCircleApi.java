/*
 * Builds circle API requests through HttpRequestHelper and turns the replies into
 * SelectionListener calls. reportCircle wraps its callback in ResponseCallback and ErrorCallback,
 * which route to parseResponse and parseError. Success is reported as onSelected(0) and each
 * failure as onSelectedNamed(-1, text).
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RpCircleApi {

    public static void requestWithToken(String token, Object tag,
                                        VolleyListeners.ResponseListener<String> listener,
                                        VolleyListeners.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", token);
        // The post body stays empty; only the token goes in the parameters.
        HashMap<String, String> posts = new HashMap<>();
        HttpRequestHelper.postWithParamsTag(ApiUrls.cosplayListUrl, params, posts, tag,
                listener, errorListener);
    }

    public static void reportCircle(String token, long circleId, int reasonType, String reason,
                                    SelectionListener callback) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", token);
        Map<String, String> posts = new HashMap<>();
        posts.put("circle_id", String.valueOf(circleId));
        posts.put("reason_type", String.valueOf(reasonType));
        // reason is sent only when it is non-empty, while reason_type is always sent.
        if (!TextUtils.isEmpty(reason)) {
            posts.put("reason", reason);
        }

        HttpRequestHelper.requestWithParamsTag(ApiUrls.circlesReportUrl, params, posts, null,
                new ResponseCallback(callback),
                new ErrorCallback(callback));
    }

    /**
     * A null response produces no callback. errcode 0 calls onSelected(0); any other errcode
     * passes the raw response with -1, and bad JSON or a missing errcode passes the exception
     * text.
     */
    static void parseResponse(String response, SelectionListener callback) {
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                int errcode = jsonObject.getInt("errcode");
                if (errcode == 0) {
                    callback.onSelected(0);
                } else {
                    callback.onSelectedNamed(-1, response);
                }
            } catch (Exception e) {
                callback.onSelectedNamed(-1, e.toString());
                e.printStackTrace();
            }
        }
    }

    static void parseError(VolleyError error, SelectionListener callback) {
        // Starts from the stack trace text, then uses the reply body instead, decoded with the
        // default charset, when the server answered.
        String errorString = Log.getStackTraceString(error);
        if (error.networkResponse != null) {
            errorString = new String(error.networkResponse.data);
        }
        callback.onSelectedNamed(-1, errorString);
    }
}
