/*
 * Builds and sends two requests through HttpRequestHelper: a mask-list fetch whose raw response
 * goes straight to the caller's listeners, and a video-chat report whose result becomes
 * SelectionListener calls. Both requests put the access token in the URL parameters and the other
 * fields in the body. For a report, errcode 0 calls onSelected(0), while a non-zero errcode, a
 * parse failure or a network error calls onSelectedNamed(-1, detail).
 */
package unnamed;

import android.util.Log;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VideoCallApi {

    /**
     * The version number is sent as a string. The caller supplies the token here, whereas
     * reportVideo reads it from the login manager.
     */
    public static void fetchMasks(String appToken, int masksVersion, ResponseListener<String> resListener, ErrorListener errListener) {
        Map<String, String> urlParams = new HashMap<>();
        urlParams.put("access_token", appToken);
        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("masks_version", String.valueOf(masksVersion));
        HttpRequestHelper.postWithParams(MaskConstants.MASKS_LIST_PATH, urlParams, bodyParams, resListener, errListener);
    }

    public static void reportVideo(String username, int reasonType, String videoId, String reason, final SelectionListener listener) {
        Map<String, String> urlParams = new HashMap<>();
        urlParams.put("access_token", getAccessToken());
        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("username", username);
        bodyParams.put("reason_type", String.valueOf(reasonType));
        bodyParams.put("video_id", String.valueOf(videoId));
        if (reason != null) {
            bodyParams.put("reason", reason);
        }
        HttpRequestHelper.requestWithParams(MomentApi.reportSpamVideoChatUrl, urlParams, bodyParams, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                handleResponse(response, listener);
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handleError(error, listener);
            }
        });
    }

    private static void handleResponse(String response, SelectionListener listener) {
        // A null response calls no listener method at all. A JSON response without errcode makes
        // getInt throw, and it is then reported with the exception text.
        if (response != null) {
            try {
                JSONObject object = new JSONObject(response);
                int errCode = object.getInt("errcode");
                if (errCode == 0) {
                    listener.onSelected(0);
                } else {
                    listener.onSelectedNamed(-1, response);
                }
            } catch (Exception e) {
                listener.onSelectedNamed(-1, e.toString());
                e.printStackTrace();
            }
        }
    }

    private static void handleError(VolleyError volleyError, SelectionListener listener) {
        String error = Log.getStackTraceString(volleyError);
        // When a response came back, its body, decoded with the platform default charset, replaces
        // the stack trace as the error detail.
        if (volleyError.networkResponse != null) {
            error = new String(volleyError.networkResponse.data);
        }
        listener.onSelectedNamed(-1, error);
    }

    public static String getAccessToken() {
        return LoginManager2.getInstance().getLoginToken();
    }

}
