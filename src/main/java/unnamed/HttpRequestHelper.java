/*
 * Wraps HttpManager2 for the app's API calls. Every POST variant ends up in post and differs only
 * in whether headers and a tag are given; context and stage are filled in here. Avatar upload
 * chains two requests through listeners: a token request whose response listener starts the
 * upload.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's requests to its HTTP API, sent through HttpManager2 with the app's channel and SDK
 * version. The two maps are handed on in the order HttpManager2.postForm takes them: FormPostRequest
 * sends the first as the request headers and signs the second as the form fields.
 */
public class HttpRequestHelper {

    private static Context context() {
        return AppContextHolder.getContext();
    }

    /**
     * Null maps become new empty ones, so postForm never receives null for the headers or the
     * form.
     */
    private static Map<String, String> orEmpty(Map<String, String> map) {
        return map == null ? new HashMap<String, String>() : map;
    }

    private static void post(String url, Map<String, String> headers, Map<String, String> form, Object tag,
                             VolleyListeners.ResponseListener<String> listener,
                             VolleyListeners.ErrorListener errorListener) {
        HttpManager2.getInstance().postForm(url, orEmpty(headers), orEmpty(form), tag, context(),
                SdkConfig.getStage(), SdkConfig.getSdkVersion(), listener, errorListener);
    }

    /**
     * The public request and post methods are thin aliases: each passes its maps and tag to post
     * and fills the rest with null, which orEmpty then turns into empty maps.
     */
    public static void request(String url, Map<String, String> params,
                               VolleyListeners.ResponseListener<String> listener,
                               VolleyListeners.ErrorListener errorListener) {
        post(url, null, params, null, listener, errorListener);
    }

    public static void requestWithTag(String url, Map<String, String> params, Object tag,
                                      VolleyListeners.ResponseListener<String> listener,
                                      VolleyListeners.ErrorListener errorListener) {
        post(url, null, params, tag, listener, errorListener);
    }

    public static void requestWithParams(String url, Map<String, String> headers, Map<String, String> form,
                                         VolleyListeners.ResponseListener<String> listener,
                                         VolleyListeners.ErrorListener errorListener) {
        post(url, headers, form, null, listener, errorListener);
    }

    public static void requestWithParamsTag(String url, Map<String, String> headers, Map<String, String> form,
                                            Object tag, VolleyListeners.ResponseListener<String> listener,
                                            VolleyListeners.ErrorListener errorListener) {
        post(url, headers, form, tag, listener, errorListener);
    }

    /**
     * Takes params before headers, the reverse of the other variants, but params is still sent as
     * the form and headers as the headers.
     */
    public static void requestWithBody(String url, Map<String, String> params, Map<String, String> headers,
                                       Object tag, VolleyListeners.ResponseListener<String> listener,
                                       VolleyListeners.ErrorListener errorListener) {
        post(url, headers, params, tag, listener, errorListener);
    }

    public static void postWithParams(String url, Map<String, String> headers, Map<String, String> form,
                                      VolleyListeners.ResponseListener<String> listener,
                                      VolleyListeners.ErrorListener errorListener) {
        post(url, headers, form, null, listener, errorListener);
    }

    public static void postWithParamsTag(String url, Map<String, String> headers, Map<String, String> form,
                                         Object tag, VolleyListeners.ResponseListener<String> listener,
                                         VolleyListeners.ErrorListener errorListener) {
        post(url, headers, form, tag, listener, errorListener);
    }

    /**
     * Loads an image through HttpManager2, passing the size limits and bitmap config straight
     * through; no context or stage is added here.
     */
    public static void requestBitmap(String url, Map<String, String> params, int maxWidth, int maxHeight,
                                     Bitmap.Config config, VolleyListeners.ResponseListener<Bitmap> listener,
                                     VolleyListeners.ErrorListener errorListener) {
        HttpManager2.getInstance().loadBitmap(url, params, maxWidth, maxHeight, config, listener, errorListener);
    }

    /**
     * Asks tokenUrl for an upload token, uploads the picture with it and reports the picture's url
     * to the listener, as RoleUpdateApi.uploadAvatar does for the default token url.
     */
    public static void uploadAvatar(String tokenUrl, String filePath, Object tag, AvatarUploadListener listener) {
        // The token request carries the current user's access token in its headers and sends
        // ext=png as its form field.
        Map<String, String> headerParams = new HashMap<String, String>();
        headerParams.put("access_token", UserManager.getInstance().getAccessToken());
        Map<String, String> bodyParams = new HashMap<String, String>();
        bodyParams.put("ext", "png");
        // UploadTokenResponseListener keeps filePath and the caller's listener; a failed token
        // request goes to UploadTokenErrorListener, which also holds the listener.
        postWithParamsTag(tokenUrl, headerParams, bodyParams, tag,
                new UploadTokenResponseListener(filePath, listener), new UploadTokenErrorListener(listener));
    }

    public static void uploadFile(Configuration config, String filePath, String key, String token,
                                  UpCompletionHandler handler, UploadOptions options) {
        // The storage Configuration, key, token and options are passed through unchanged; handler
        // receives the upload's completion.
        HttpManager2.getInstance().uploadFile(config, filePath, key, token, handler, options);
    }

    public static void cancelRequest(Object tag) {
        // Only the tag-taking variants and uploadAvatar send a tag; every other request here is
        // sent with null.
        HttpManager2.getInstance().cancel(tag);
    }

    /** url (ending in "?") with the common fields and the signature appended; values in url's order. */
    public static String buildGetUrl(StringBuilder url, ArrayList<String> values) {
        // Uses the same fixed arguments as the rest of this class: null for the two string slots
        // and Double.MIN_VALUE for the two number slots.
        return HttpManager2.buildSignedUrl(url, values, context(), null, null, SdkConfig.getStage(),
                Double.MIN_VALUE, Double.MIN_VALUE, SdkConfig.getSdkVersion());
    }
}
