/*
 * Builds app API requests, stamps them with device and app fields, signs them, queues them on a
 * Volley-based queue and screens their replies. Each post, form, get and avatar method wraps the
 * caller's listener in ResponseListener2, builds one of the request classes and hands it to the
 * RequestManager singleton, which init or initWithDebug sets up. POST bodies get their common
 * fields and signature later, in the request's getParams, through buildCommonParams and
 * signParams. GET requests get them at once, because buildSignedUrl appends them to the query
 * string. Replies pass through handleErrorCode, which turns two server error codes into
 * LogoutEvent posts on the default EventBus.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.prirara.secret.SigEntity;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;

public class HttpManager2 {
    static {
        // Loads the native library named sig once, when the class is initialized, before any
        // method here can run.
        System.loadLibrary("sig");
    }

    private static HttpManager2 instance;

    /**
     * Creates the shared instance on first use; the second null check inside the lock stops two
     * racing threads from each building one.
     */
    public static HttpManager2 getInstance() {
        if (instance == null) {
            synchronized (HttpManager2.class) {
                if (instance == null) {
                    instance = new HttpManager2();
                }
            }
        }
        return instance;
    }

    /**
     * Sets up the RequestManager that every send method here queues into.
     */
    public void init(Context context) {
        RequestManager.getInstance().init(context);
    }

    public void initWithDebug(Context context, boolean isDebug) {
        RequestManager.getInstance().initWithDebug(context, isDebug);
    }

    /**
     * Every send path except loadBitmap and uploadFile wraps its listener here, so each reply
     * reaches handleErrorCode before the caller sees it. The url given is the unsigned one, and
     * the refresh-token check reads it.
     */
    private <T> VolleyListeners.ResponseListener<T> wrapListener(String url, VolleyListeners.ResponseListener<T> l) {
        return new ResponseListener2(this, url, l);
    }

    // Token errors are broadcast, except for the refresh-token request itself
    void handleErrorCode(String url, JSONObject json) {
        // optInt gives 0 when errcode is missing or not numeric, so such replies post no event.
        int errorCode = json.optInt("errcode");
        if (errorCode == 10110) {
            // A null or empty URL still posts the type 1 event.
            if (TextUtils.isEmpty(url) || !url.contains("/oauth/refresh_token.json")) {
                EventBus.getDefault().post(LogoutEvent.create(1));
            }
        } else if (errorCode == 9010117) {
            String msg = json.optString("msg");
            LogoutEvent e = LogoutEvent.create(2);
            e.setMessage(msg);
            EventBus.getDefault().post(e);
        }
    }

    public void postWithAvatar(
            String url, Map<String, String> params, byte[] avatar, Object tag,
            Context context, String clientId, String clientSecret, String channel, double latitude,
            double longitude,
            VolleyListeners.ResponseListener<String> listener, VolleyListeners.ErrorListener errorListener) {
        // Passes a null SDK version, so no sdk_version field is added.
        postWithAvatarFull(url, params, avatar, tag, context, clientId, clientSecret, channel,
                latitude, longitude, null, listener, errorListener);
    }

    public void postWithAvatarFull(
            String url, Map<String, String> params, byte[] avatar, Object tag,
            Context context, String clientId, String clientSecret, String channel, double latitude,
            double longitude, String sdkVersion,
            VolleyListeners.ResponseListener<String> listener, VolleyListeners.ErrorListener errorListener) {

        // The response listener is wrapped, but the error listener is passed through as given.
        MultipartRequest req = new MultipartRequest(url, wrapListener(url, listener), errorListener);
        // putAll writes the common fields into the caller's own map, overwriting keys with the
        // same name.
        params.putAll(
                buildCommonParams(context, clientId, clientSecret, channel, latitude, longitude,
                        sdkVersion));
        // From here params points to the new signed map, not to the caller's map.
        params = signParams(url, params);

        MultipartBuilder builder = req.getBuilder();
        // The avatar bytes, when present, go in as the first part, ahead of the text fields.
        if (avatar != null) {
            builder.add("avatar", avatar);
        }
        for (Map.Entry<String, String> entity : params.entrySet()) {
            // Pairs with a null key or null value are skipped rather than added as parts.
            if (entity.getKey() != null && entity.getValue() != null) {
                builder.add(entity.getKey(), entity.getValue());
            }
        }
        // Queued under tag, so cancel(tag) can drop it.
        RequestManager.getInstance().add(req, tag);
    }

    public void postRequest(String url, Map<String, String> params,
                            Context context, String clientId, String clientSecret, String channel,
                            double latitude, double longitude,
                            VolleyListeners.ResponseListener<String> listener, VolleyListeners.ErrorListener errorListener) {
        // Passes a null SDK version and queues the request without a tag.
        postRequestInternal(
                url, params, context, clientId, clientSecret,
                channel, latitude, longitude, null, listener, errorListener);
    }

    private void postRequestInternal(String url, Map<String, String> params,
                                     Context context, String clientId, String clientSecret, String channel,
                                     double latitude, double longitude, String sdkVersion,
                                     VolleyListeners.ResponseListener<String> listener, VolleyListeners.ErrorListener errorListener) {
        // The method codes 1 and 0 used in this class match Volley's Request.Method POST and GET.
        // Only the request is built here; the common fields and signature are added when its
        // getParams runs.
        PostRequest req = new PostRequest(
                this, 1, url, wrapListener(url, listener), errorListener,
                context, clientId, clientSecret, channel, latitude, longitude, sdkVersion, params, url);

        // Queued without a tag, unlike the other POST paths.
        RequestManager.getInstance().add(req);
    }

    public void postWithTag(String url, Map<String, String> params, Object tag, Context context,
                            String clientId, String clientSecret, String channel, double latitude,
                            double longitude,
                            VolleyListeners.ResponseListener<String> listener, VolleyListeners.ErrorListener errorListener) {
        // Same as postRequest except that the request is a TaggedPostRequest queued under tag.
        postWithTagInternal(
                url, params, tag, context, clientId, clientSecret,
                channel, latitude, longitude, null, listener, errorListener);
    }

    private void postWithTagInternal(String url, Map<String, String> params, Object tag,
                                     Context context, String clientId, String clientSecret, String channel,
                                     double latitude, double longitude, String sdkVersion,
                                     VolleyListeners.ResponseListener<String> listener, VolleyListeners.ErrorListener errorListener) {

        TaggedPostRequest taggedPostRequest = new TaggedPostRequest(
                this, 1, url, wrapListener(url, listener), errorListener,
                context, clientId, clientSecret, channel, latitude, longitude, sdkVersion, params, url);

        RequestManager.getInstance().add(taggedPostRequest, tag);
    }

    public void postForm(String url, Map<String, String> headers,
                         Map<String, String> form, Object tag, Context context, String channel, String sdkVersion,
                         VolleyListeners.ResponseListener<String> listener, VolleyListeners.ErrorListener errorListener) {
        // Passes null client credentials and Double.MIN_VALUE for both coordinates, the value
        // buildCommonParams reads as no location, so those fields are left out.
        postFormInternal(url, headers, form, tag, context, null, null,
                channel, Double.MIN_VALUE, Double.MIN_VALUE, sdkVersion,
                listener, errorListener);
    }

    public void postFormWithLocation(String url, Map<String, String> headers,
                                     Map<String, String> form, Object tag, Context context,
                                     String clientId, String clientSecret, String channel,
                                     double latitude, double longitude,
                                     VolleyListeners.ResponseListener<String> listener,
                                     VolleyListeners.ErrorListener errorListener) {
        // Sends the credentials and coordinates but a null SDK version, so sdk_version is left
        // out.
        postFormInternal(url, headers, form, tag, context, clientId,
                clientSecret, channel, latitude, longitude, null,
                listener, errorListener);
    }

    private void postFormInternal(String url, Map<String, String> headers,
                                  Map<String, String> form, Object tag, Context context,
                                  String clientId, String clientSecret, String channel,
                                  double latitude, double longitude, String sdkVersion,
                                  VolleyListeners.ResponseListener<String> listener,
                                  VolleyListeners.ErrorListener errorListener) {

        // The headers map is sent as request headers, while form is merged with common fields
        // and signed when the body is built.
        FormPostRequest req = new FormPostRequest(
                this, 1, url, wrapListener(url, listener), errorListener,
                headers, context, clientId, clientSecret, channel,
                latitude, longitude, sdkVersion, form, url);

        // Tagged, so cancel(tag) can drop it.
        RequestManager.getInstance().add(req, tag);
    }


    public void getRequest(String url, Map<String, String> headers,
                           Map<String, String> query, Object tag, Context context, String channel, String sdkVersion,
                           VolleyListeners.ResponseListener<String> listener,
                           VolleyListeners.ErrorListener errorListener) {

        // Same choices as postForm: no credentials and no coordinates in the query.
        getRequestInternal(url, headers, query, tag, context, null, null, channel,
                Double.MIN_VALUE, Double.MIN_VALUE, sdkVersion, listener, errorListener);
    }

    public void getRequestWithLocation(String url, Map<String, String> headers,
                                       Map<String, String> query, Object tag, Context context,
                                       String clientId, String clientSecret, String channel,
                                       double latitude, double longitude,
                                       VolleyListeners.ResponseListener<String> listener,
                                       VolleyListeners.ErrorListener errorListener) {
        // Sends the credentials and coordinates but a null SDK version, which buildSignedUrl
        // skips.
        getRequestInternal(url, headers, query, tag, context, clientId, clientSecret, channel, latitude, longitude, null, listener, errorListener);
    }

    private void getRequestInternal(String url, Map<String, String> headers,
                                    Map<String, String> query, Object tag, Context context,
                                    String clientId, String clientSecret, String channel,
                                    double latitude, double longitude, String sdkVersion,
                                    VolleyListeners.ResponseListener<String> listener,
                                    VolleyListeners.ErrorListener errorListener) {

        // Here "query" supplies the query string and "headers" become request headers (see
        // GetRequest). Example: {a=1, b=x y} gives "url?a=1&b=x+y".
        StringBuilder sb = new StringBuilder(url + "?");
        // values keeps the raw, unencoded values in query order, because the signature is computed
        // over these and not over the encoded text.
        ArrayList<String> values = new ArrayList<>(query.size());
        // The map's own iteration order fixes both the order of pairs in the URL and the order of
        // values in the signature input.
        Object[] keys = query.keySet().toArray();
        for (int i = 0; i < keys.length; i++) {
            String key = (String) keys[i];
            String value = query.get(key);
            values.add(value);
            sb.append(key).append("=").append(urlEncode(value));
            // No "&" after the last pair; buildSignedUrl adds its own leading "&" to each appended
            // field. With an empty query map the URL ends in "?" and the next field starts "?&".
            if (i != keys.length - 1) {
                sb.append("&");
            }
        }
        // buildSignedUrl returns null only when the builder lacks "?" or a null is passed in;
        // neither can happen here, since "?" was added above and values is not null.
        String finalUrl = buildSignedUrl(sb, values, context, clientId,
                clientSecret, channel, latitude, longitude, sdkVersion);

        // The listener is wrapped with the unsigned url, so the refresh-token check sees the bare
        // endpoint. The headers map goes to GetRequest as its params.
        GetRequest getRequest = new GetRequest(this, 0, finalUrl, wrapListener(url, listener), errorListener, headers);
        RequestManager.getInstance().add(getRequest, tag);
    }

    public void loadBitmap(String url, Map<String, String> params, int maxWidth, int maxHeight,
                           Bitmap.Config config, VolleyListeners.ResponseListener<Bitmap> listener,
                           VolleyListeners.ErrorListener errorListener) {
        // The listener is not wrapped, so image replies skip handleErrorCode; params is sent as
        // the request headers.
        BitmapRequest bitmapRequest = new BitmapRequest(
                this, url, listener, maxWidth, maxHeight, config, errorListener, params);

        // Queued without a tag.
        RequestManager.getInstance().add(bitmapRequest);
    }

    public void cancel(Object tag) {
        // Only requests queued under the same tag object are meant by this call; postWithAvatar,
        // postWithTag, postForm and the GET methods all pass one.
        RequestManager.getInstance().cancel(tag);
    }


    public void uploadFile(Configuration configuration, String key, String filePath, String token,
                           UpCompletionHandler handler, UploadOptions uploadOptions) {
        // A new UploadManager is built for each call from the given configuration.
        UploadManager uploadManager = new UploadManager(configuration);

        try {
            uploadManager.put(key, filePath, token, handler, uploadOptions);
        } catch (Exception e) {
            // If put throws, the handler is called with only filePath and nulls, so a synchronous
            // failure still reaches the caller.
            e.printStackTrace();
            handler.complete(filePath, null, null);
        }
    }

    public static Map<String, String> buildCommonParams(Context context, String clientId,
                                                        String clientSecret, String channel,
                                                        double latitude, double longitude, String sdkVersion) {
        // Every field is added only when its value is non-empty. Example: clientId null, channel
        // "x" and latitude Double.MIN_VALUE give a map with channel=x and no client_id or
        // latitude.
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(clientId)) {
            map.put("client_id", clientId);
        }
        if (!TextUtils.isEmpty(clientSecret)) {
            map.put("client_secret", clientSecret);
        }

        // The same device id fills both device_id and imei.
        String deviceId = DeviceInfo.getImei(context);
        if (!TextUtils.isEmpty(deviceId)) {
            map.put("device_id", deviceId);
        }

        if (!TextUtils.isEmpty(deviceId)) {
            map.put("imei", deviceId);
        }


        String android_id = null;
        try {
            // Any exception from the secure settings lookup is swallowed, and android_id is then
            // left out.
            android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        if (!TextUtils.isEmpty(android_id)) {
            map.put("android_id", android_id);
        }

        String version = AppVersion.getServerVersionCode(context);
        if (!TextUtils.isEmpty(version)) {
            map.put("version", version);
        }

        // Integer.toString never gives an empty string, so version_code is always present.
        String code = Integer.toString(AppVersion.getVersionCode(context));
        if (!TextUtils.isEmpty(code)) {
            map.put("version_code", code);
        }

        String model = DeviceInfo.getModel();
        if (!TextUtils.isEmpty(model)) {
            map.put("device_model", model);
        }

        Point point = ScreenUtils.getScreenSize(context);
        // Always non-empty because it contains "*", for example "1080*1920", so the check below
        // always passes.
        String resolution = point.x + "*" + point.y;
        if (!TextUtils.isEmpty(resolution)) {
            map.put("resolution", resolution);
        }

        if (!TextUtils.isEmpty(channel)) {
            map.put("channel", channel);
        }

        String network = NetworkUtils.getNetworkType(context);
        if (!TextUtils.isEmpty(network)) {
            map.put("network", network);
        }

        // A constant, so os_type is always present.
        String os_type = "android";
        if (!TextUtils.isEmpty(os_type)) {
            map.put("os_type", os_type);
        }

        String os_version = DeviceInfo.getOsVersion();
        if (!TextUtils.isEmpty(os_version)) {
            map.put("os_version", os_version);
        }

        String language = DeviceInfo.getLanguageTag();
        if (!TextUtils.isEmpty(language)) {
            map.put("language", language);
        }

        String operater_name = DeviceInfo.getOperatorName(context);
        if (!TextUtils.isEmpty(operater_name)) {
            map.put("carrier", operater_name);
        }

        String macAddr = NetworkUtils.getMacAddress(context);
        if (!TextUtils.isEmpty(macAddr)) {
            map.put("mac_addr", macAddr);
        }

        String simSerialNumber = DeviceInfo.getSimSerialNumber2(context);
        if (!TextUtils.isEmpty(simSerialNumber)) {
            map.put("iccid", simSerialNumber);
        }

        String timezone = DeviceInfo.getTimeZoneName();
        if (!TextUtils.isEmpty(timezone)) {
            map.put("timezone", timezone);
        }

        // Double.MIN_VALUE is the callers' marker for "no coordinate"; any other value, 0.0
        // included, is sent.
        if (latitude != Double.MIN_VALUE) {
            map.put("latitude", String.valueOf(latitude));
        }

        if (longitude != Double.MIN_VALUE) {
            map.put("longitude", String.valueOf(longitude));
        }

        // Only null is checked here, so an empty SDK version is still sent as an empty
        // sdk_version.
        if (sdkVersion != null) {
            map.put("sdk_version", sdkVersion);
        }

        return map;
    }

    public static String buildSignedUrl(StringBuilder url, ArrayList<String> valuesTobeEncoded,
                                        Context context, String clientId, String clientSecret,
                                        String channel, double latitude, double longitude, String sdkVersion) {
        // Appends the common fields to a GET URL that already has "?", adding each raw value to
        // valuesTobeEncoded, then appends the sig suffix. The builder and the list are both
        // changed in place, and the full URL is returned.
        if (valuesTobeEncoded == null || url == null) {
            Log.d("HttpManager", "get request url should not null");
            return null;
        }

        String urlStr = url.toString();
        if (!urlStr.contains("?")) {
            Log.d("HttpManager", "get request url should contains ?");
            return null;
        }

        String deviceId = DeviceInfo.getImei(context);
        if (!TextUtils.isEmpty(deviceId)) {
            valuesTobeEncoded.add(deviceId);
            appendParam(url, "&device_id=", deviceId);
        }

        // The same device id is appended twice, as device_id and imei, and added to the list
        // twice.
        if (!TextUtils.isEmpty(deviceId)) {
            valuesTobeEncoded.add(deviceId);
            appendParam(url, "&imei=", deviceId);
        }

        String android_id = null;
        try {
            // Exceptions from the lookup are swallowed, leaving android_id out.
            android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        if (!TextUtils.isEmpty(android_id)) {
            valuesTobeEncoded.add(android_id);
            appendParam(url, "&android_id=", android_id);
        }

        // The fields here follow a fixed order that differs from buildCommonParams, for instance
        // client_id after android_id and mac_addr before carrier. The list order is the signature
        // input, so moving these blocks changes the signature.
        if (!TextUtils.isEmpty(clientId)) {
            valuesTobeEncoded.add(clientId);
            appendParam(url, "&client_id=", clientId);
        }
        if (!TextUtils.isEmpty(clientSecret)) {
            valuesTobeEncoded.add(clientSecret);
            appendParam(url, "&client_secret=", clientSecret);
        }
        String version = AppVersion.getServerVersionCode(context);
        if (!TextUtils.isEmpty(version)) {
            valuesTobeEncoded.add(version);
            appendParam(url, "&version=", version);
        }
        String code = Integer.toString(AppVersion.getVersionCode(context));
        if (!TextUtils.isEmpty(code)) {
            valuesTobeEncoded.add(code);
            appendParam(url, "&version_code=", code);
        }
        String model = DeviceInfo.getModel();
        if (!TextUtils.isEmpty(model)) {
            valuesTobeEncoded.add(model);
            appendParam(url, "&device_model=", model);
        }
        Point point = ScreenUtils.getScreenSize(context);
        String resolution = point.x + "*" + point.y;
        if (!TextUtils.isEmpty(resolution)) {
            valuesTobeEncoded.add(resolution);
            appendParam(url, "&resolution=", resolution);
        }
        if (!TextUtils.isEmpty(channel)) {
            valuesTobeEncoded.add(channel);
            appendParam(url, "&channel=", channel);
        }
        String network = NetworkUtils.getNetworkType(context);
        if (!TextUtils.isEmpty(network)) {
            valuesTobeEncoded.add(network);
            appendParam(url, "&network=", network);
        }
        String os_type = "android";
        if (!TextUtils.isEmpty(os_type)) {
            valuesTobeEncoded.add(os_type);
            appendParam(url, "&os_type=", os_type);
        }
        String os_version = DeviceInfo.getOsVersion();
        if (!TextUtils.isEmpty(os_version)) {
            valuesTobeEncoded.add(os_version);
            appendParam(url, "&os_version=", os_version);
        }
        String language = DeviceInfo.getLanguageTag();
        if (!TextUtils.isEmpty(language)) {
            valuesTobeEncoded.add(language);
            appendParam(url, "&language=", language);
        }
        String macAddr = NetworkUtils.getMacAddress(context);
        if (!TextUtils.isEmpty(macAddr)) {
            valuesTobeEncoded.add(macAddr);
            appendParam(url, "&mac_addr=", macAddr);
        }
        String operater_name = DeviceInfo.getOperatorName(context);
        if (!TextUtils.isEmpty(operater_name)) {
            valuesTobeEncoded.add(operater_name);
            appendParam(url, "&carrier=", operater_name);
        }
        String simSerialNumber = DeviceInfo.getSimSerialNumber2(context);
        if (!TextUtils.isEmpty(simSerialNumber)) {
            valuesTobeEncoded.add(simSerialNumber);
            appendParam(url, "&iccid=", simSerialNumber);
        }
        String timezone = DeviceInfo.getTimeZoneName();
        if (!TextUtils.isEmpty(timezone)) {
            valuesTobeEncoded.add(timezone);
            appendParam(url, "&timezone=", timezone);
        }
        // Same Double.MIN_VALUE marker as in buildCommonParams.
        if (latitude != Double.MIN_VALUE) {
            valuesTobeEncoded.add(String.valueOf(latitude));
            appendParam(url, "&latitude=", String.valueOf(latitude));
        }
        if (longitude != Double.MIN_VALUE) {
            valuesTobeEncoded.add(String.valueOf(longitude));
            appendParam(url, "&longitude=", String.valueOf(longitude));
        }

        // Unlike buildCommonParams, an empty SDK version is skipped here.
        if (!TextUtils.isEmpty(sdkVersion)) {
            valuesTobeEncoded.add(sdkVersion);
            appendParam(url, "&sdk_version=", sdkVersion);
        }

        url.append(buildSigSuffix(url.toString().substring(0, url.indexOf("?")), valuesTobeEncoded.toArray(new String[valuesTobeEncoded.size()])));
        return url.toString();
    }

    private static void appendParam(StringBuilder url, String key, String value) {
        // Writes the key, then the value form-encoded as UTF-8; the finally block appends even
        // when encoding failed.
        String encodedValue = null;
        try {
            encodedValue = URLEncoder.encode(value, "utf8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } finally {
            // Callers pass only non-empty values, so an empty result means encoding failed, and
            // the literal text null is written instead.
            if (TextUtils.isEmpty(encodedValue)) {
                encodedValue = "null";
            }

            url.append(key).append(encodedValue);
        }
    }

    private static String buildSigSuffix(String path, String[] params) {
        // The sig, sigTime and sigVersion values are appended as returned, without URL encoding.
        SigEntity sign = SigEntity.generatorSig(extractPath(path), params);
        StringBuilder suffixBuilder = new StringBuilder();
        suffixBuilder.append("&sig=").append(sign.sig);
        suffixBuilder.append("&sigTime=").append(sign.sigTime);
        suffixBuilder.append("&sigVersion=").append(sign.sigVersion);
        return suffixBuilder.toString();
    }

    public static Map<String, String> signParams(String url, Map<String, String> params) {
        // The signature covers only the values, without keys, in the map's iteration order, under
        // the path key from extractPath(url); an empty map signs an empty array.
        String[] params2 = new String[params.size()];
        int i = 0;
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            params2[i] = iterator.next().getValue();
            i++;
        }
        SigEntity sign = SigEntity.generatorSig(extractPath(url), params2);
        // A new HashMap holds the original pairs plus sig, sigTime and sigVersion; the input map
        // is left unchanged.
        HashMap<String, String> map = new HashMap<>();
        map.putAll(params);
        map.put("sig", sign.sig);
        map.put("sigTime", sign.sigTime);
        map.put("sigVersion", sign.sigVersion);
        return map;
    }

    // Last two path segments of the URL, used as the signature key
    private static String extractPath(String url) {
        String[] split = url.split("/");
        return split[split.length - 2] + "/" + split[split.length - 1];
    }

    private static String urlEncode(String string) {
        String urlEncode = null;
        try {
            // Form encoding turns spaces into "+".
            urlEncode = URLEncoder.encode(string, "utf8");
        } catch (UnsupportedEncodingException e) {
            Log.e("HttpManager", "session#get recent session list Failure, encode exception");
        }
        // null after an encoding exception, which StringBuilder.append in getRequestInternal
        // writes as the text null.
        return urlEncode;
    }
}
