/*
 * Static entry points for network calls, all delegating to the HttpManager2 singleton. At call
 * time the POST and GET variants gather the application, the default host and the common latitude
 * and longitude, and pass them along with the app id and secret, so each request carries the
 * location values current when it is made. Overloads without a tag pass null. uploadAvatar chains
 * a token GET with a file upload through AvatarUploadCallback, and cancelRequest passes a tag to
 * HttpManager2.cancel. buildGetUrl returns a signed GET URL only when the builder already holds a
 * "?".
 */
package unnamed;

import android.app.Application;
import android.graphics.Bitmap;

import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HttpClient {

    /**
     * Passes the raw body together with params and tag to postWithAvatar, with the same
     * credentials and context values as the other request methods.
     */
    public static void requestWithBody(String url, Map<String, String> params, byte[] body, Object tag, RequestCallbacks.ResponseListener<String> callback, RequestCallbacks.ErrorListener errorListener) {
        Application application = AppContextHolder.getApplication();
        String hostName = ServerConfig.getDefaultHost();
        double commonLatitude = EffectStats.getCommonLatitude();
        double commonLongitude = EffectStats.getCommonLongitude();
        HttpManager2.getInstance().postWithAvatar(url, params, body, tag, application, "YOUR_APP_ID", "YOUR_APP_SECRET", hostName, commonLatitude, commonLongitude, callback, errorListener);
    }

    /**
     * Same gathered context as requestWithBody, but with no body and no tag, through postRequest.
     */
    public static void requestWithParams(String url, Map<String, String> params, RequestCallbacks.ResponseListener<String> callback, RequestCallbacks.ErrorListener errorListener) {
        Application application = AppContextHolder.getApplication();
        String hostName = ServerConfig.getDefaultHost();
        double commonLatitude = EffectStats.getCommonLatitude();
        double commonLongitude = EffectStats.getCommonLongitude();
        HttpManager2.getInstance().postRequest(url, params, application, "YOUR_APP_ID", "YOUR_APP_SECRET", hostName, commonLatitude, commonLongitude, callback, errorListener);
    }

    public static void requestWithTag(String url, Map<String, String> params, Object tag, RequestCallbacks.ResponseListener<String> callback, RequestCallbacks.ErrorListener errorListener) {
        Application application = AppContextHolder.getApplication();
        String hostName = ServerConfig.getDefaultHost();
        double commonLatitude = EffectStats.getCommonLatitude();
        double commonLongitude = EffectStats.getCommonLongitude();
        HttpManager2.getInstance().postWithTag(url, params, tag, application, "YOUR_APP_ID", "YOUR_APP_SECRET", hostName, commonLatitude, commonLongitude, callback, errorListener);
    }

    /**
     * Overload with separate header and form maps; it delegates to requestWithParamsTag with a
     * null tag.
     */
    public static void requestWithParams(String url, Map<String, String> headers, Map<String, String> form, RequestCallbacks.ResponseListener<String> callback, RequestCallbacks.ErrorListener errorListener) {
        requestWithParamsTag(url, headers, form, null, callback, errorListener);
    }

    public static void requestWithParamsTag(String url, Map<String, String> headers, Map<String, String> form, Object tag, RequestCallbacks.ResponseListener<String> callback, RequestCallbacks.ErrorListener errorListener) {
        Application application = AppContextHolder.getApplication();
        String hostName = ServerConfig.getDefaultHost();
        double commonLatitude = EffectStats.getCommonLatitude();
        double commonLongitude = EffectStats.getCommonLongitude();
        HttpManager2.getInstance().postFormWithLocation(url, headers, form, tag, application, "YOUR_APP_ID", "YOUR_APP_SECRET", hostName, commonLatitude, commonLongitude, callback, errorListener);
    }

    /**
     * Delegates with a null tag; uploadAvatar calls this overload with the access token in the
     * headers map and ext=png in the query map.
     */
    public static void getWithParams(String url, Map<String, String> headers, Map<String, String> query, RequestCallbacks.ResponseListener<String> callback, RequestCallbacks.ErrorListener errorListener) {
        getWithParamsTag(url, headers, query, null, callback, errorListener);
    }

    public static void getWithParamsTag(String url, Map<String, String> headers, Map<String, String> query, Object tag, RequestCallbacks.ResponseListener<String> callback, RequestCallbacks.ErrorListener errorListener) {
        Application application = AppContextHolder.getApplication();
        String hostName = ServerConfig.getDefaultHost();
        double commonLatitude = EffectStats.getCommonLatitude();
        double commonLongitude = EffectStats.getCommonLongitude();
        HttpManager2.getInstance().getRequestWithLocation(url, headers, query, tag, application, "YOUR_APP_ID", "YOUR_APP_SECRET", hostName, commonLatitude, commonLongitude, callback, errorListener);
    }

    /**
     * Unlike the request methods, this passes no host, credentials or location; the size limits
     * and bitmap config go straight to HttpManager2.loadBitmap.
     */
    public static void loadBitmap(String url, Map<String, String> params,
                                        int maxWidth, int maxHeight, Bitmap.Config config, RequestCallbacks.ResponseListener<Bitmap> listener, RequestCallbacks.ErrorListener errorListener) {
        HttpManager2.getInstance().loadBitmap(url, params, maxWidth, maxHeight, config, listener, errorListener);
    }

    /**
     * Two steps: a request to the "file" URL returns an upload token, then AvatarUploadCallback
     * uploads the local file at "path". The access token map goes into the headers slot and
     * {"ext":"png"} into the query slot of getWithParams.
     */
    public static void uploadAvatar(String file, String path, Object tag, final AvatarUploadListener listener) {
        Map<String, String> headers = new HashMap<>();
        headers.put("access_token", AccountManager2.getInstance().getAccessToken());
        Map<String, String> query = new HashMap<>();
        query.put("ext", "png");
        // The error handler covers only a failed token request; errcode or parse failures and the
        // upload result reach the listener through AvatarUploadCallback and
        // AvatarUploadCompletion.
        HttpClient.getWithParams(file, headers, query, new AvatarUploadCallback(path, listener), new AvatarUploadErrorHandler(listener));
    }

    public static void uploadFile(Configuration config, String path, String fileKey, String uploadToken, UpCompletionHandler callback, UploadOptions options) {
        HttpManager2.getInstance().uploadFile(config, path, fileKey, uploadToken, callback, options);
    }

    public static void cancelRequest(Object tag) {
        HttpManager2.getInstance().cancel(tag);
    }

    /**
     * 获取GET请求的构造URL(带签名)
     */
    public static String buildGetUrl(StringBuilder dest, ArrayList<String> uncodeQueryParams) {
        // Logs and returns null when either argument is null.
        if (uncodeQueryParams == null || dest == null) {
            Logger2.d("WTHttpManager", "get request url should not null");
            return null;
        }
        // The builder must already contain "?": "path?a=1" goes on to HttpManager2.buildSignedUrl
        // with the unencoded params and the same context values the request methods use, while
        // "path" is logged and gives null.
        if (dest.toString().contains("?")) {
            return HttpManager2.buildSignedUrl(dest, uncodeQueryParams, AppContextHolder.getApplication(), "YOUR_APP_ID", "YOUR_APP_SECRET", ServerConfig.getDefaultHost(), EffectStats.getCommonLatitude(), EffectStats.getCommonLongitude(), null);
        } else {
            Logger2.d("WTHttpManager", "get request url should contains ?");
            return null;
        }
    }
}
