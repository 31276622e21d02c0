/*
 * Proxies a page's HTTP request through the host app. execute reads url, data, headers,
 * show_loading, show_error, cache_key and timeoutInterval from the URI, turns data into a query
 * string for GET or a body map for POST, and hands everything to a ProxyRequestTask on
 * ThreadHelper before returning true at once. The task later calls buildResponseScript or
 * buildErrorScript and the post methods. The pageUrl field is shared with that task and with
 * ShowNetworkErrorTask, so it must hold the final URL including any added query.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 通用网络请求
 * shanliao://WTGetProxy
 * shanliao://WTPostProxy
 */
public class ProxyRequestAction extends JsBridgeAction {
    /**
     * Starts as the url parameter; for GET it is replaced with the URL plus the encoded data pairs
     * before the task reads it.
     */
    String pageUrl;

    @Override
    public boolean execute() {
        Uri uri = getUri();
        BrowserBridge bridge = getBrowser();
        if (uri == null || bridge == null) {
            return false;
        }

        String host = uri.getHost();
        boolean usePost = false;
        // Any other host, including WTGetProxy, means GET.
        if (host != null && "WTPostProxy".equals(host)) {
            usePost = true;
        }

        pageUrl = getParam("url");

        //parestring porxyrequest 要访问接口的后续参数
        String parestring = getParam("data");
        //是否显示LoadingView 默认值为false
        String show_loading_str = getParam("show_loading");
        //是否显示NetworkError 默认值为false
        String show_error_str = getParam("show_error");
        //请求使用的header
        String headers_str = getParam("headers");
        //接口key 缓存文件命名
        String cacheKey = getParam("cache_key");

        // Boolean.valueOf is true only for the text true, in any letter case, so yes or 1 count as
        // false.
        boolean showError = TextUtils.isEmpty(show_error_str) ? false : Boolean.valueOf(show_error_str);
        //超时时间
        String timeoutValue = getParam("timeoutInterval");

        boolean showLoading;
        if (TextUtils.isEmpty(show_loading_str)) {
            showLoading = false;
        } else {
            showLoading = Boolean.valueOf(show_loading_str);
        }
        // The loading view is shown here and hidden later by the task through postHideLoading, on
        // both the success and the error path.
        if (showLoading) {
            bridge.setLoadingVisible(getActivity(), true);
        }

        // 要访问的URL参数
        ArrayList<String> urlParams = null;
        // 请求的header参数
        HashMap<String, String> headers;

        HashMap<String, String> bodyMap = null;
        if (usePost) {
            bodyMap = parseBodyMap(parestring);
        } else {
            // GET就将URL后面的拼接在URL后面
            StringBuilder newPageUrl = new StringBuilder(pageUrl);
            urlParams = appendQueryParams(newPageUrl, parestring);
            pageUrl = newPageUrl.toString();
        }


        RequestOptions options = new RequestOptions();
        // 设置超时时间
        if (!TextUtils.isEmpty(timeoutValue)) {
            try {
                // The value is parsed as a double and truncated, so 2.9 becomes 2. Text that is
                // not a number is logged, and the RequestOptions default stays.
                options.timeout = (int) Double.parseDouble(timeoutValue);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        headers = parseHeaders(headers_str);
        final HashMap<String, String> finalHeaders = headers;
        final HashMap<String, String> finalBodyMap = bodyMap;
        final String finalCacheKey = cacheKey;
        final boolean finalUsePost = usePost;
        final boolean finalShowLoading = showLoading;
        final boolean finalShowError = showError;
        final ArrayList<String> finalUrlParams = urlParams;
        ThreadHelper.getInstance().execute(new ProxyRequestTask(this, finalCacheKey, finalUsePost, finalBodyMap, finalHeaders, options, finalUrlParams, finalShowLoading, finalShowError));
        //异步
        return true;
    }

    @Override
    public boolean shouldRunAsync() {
        return false;
    }

    /**
     * 将data参数解析成字符串添加到URL的后面
     */
    private ArrayList<String> appendQueryParams(StringBuilder pageUrl, String parestring) {
        ArrayList<String> urlParams = new ArrayList<>();
        JSONObject params;
        if (!TextUtils.isEmpty(parestring)) {
            boolean firstKeyValuePair = true;
            try {
                params = new JSONObject(parestring);
                Iterator<String> keys = params.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = params.optString(key);
                    value = ProxyRequestAction.encodeValue(value);
                    if (TextUtils.isEmpty(key) ||
                            TextUtils.isEmpty(value)) {
                        continue;
                    }
                    if (firstKeyValuePair) {
                        firstKeyValuePair = false;
                        pageUrl.append(pageUrl.indexOf("?") == -1 ? '?' : '&');
                    } else {
                        pageUrl.append('&');
                    }
                    pageUrl.append(key);
                    pageUrl.append('=');
                    pageUrl.append(value);
                    // Decoding undoes encodeValue, so urlParams collects the original value text
                    // and never the keys.
                    value = decodeValue(value);
                    urlParams.add(value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //确保URL中带有"?"
            int firstCharacterIndex = pageUrl.indexOf("?");
            if (firstCharacterIndex == -1) {
                pageUrl.append('?');
            }
        }
        return urlParams;
    }

    /**
     * 还原经URLEncoder.encode编码的参数值
     */
    private String decodeValue(String value) {
        try {
            value = URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Collects the non-empty key/value pairs as strings. It returns null, not an empty map, when
     * the text is empty or unparsable or has no usable pair.
     */
    private HashMap<String, String> parseBodyMap(String valuesText) {
        HashMap<String, String> bodyMap = null;
        if (!TextUtils.isEmpty(valuesText)) {
            try {
                JSONObject userObj = new JSONObject(valuesText);
                Iterator<String> keys = userObj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = userObj.optString(key);
                    if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                        continue;
                    }
                    if (bodyMap == null) {
                        bodyMap = new HashMap<>();
                    }
                    bodyMap.put(key, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bodyMap;
    }

    /**
     * 解析header备注: "headers" : "{}"
     * 返回空字典
     *
     * @param headersText 请求的头部字典
     * @return header字典
     */
    private HashMap<String, String> parseHeaders(String headersText) {
        HashMap<String, String> headers;
        // Parsed JSON with no usable pair, or text that fails to parse, gives null rather than an
        // empty map, so the request methods can receive either.
        if (TextUtils.isEmpty(headersText) || "{}".equals(headersText)) {
            headers = new HashMap<>();
        } else {
            headers = null;
            try {
                JSONObject headersObj = new JSONObject(headersText);
                Iterator<String> keys = headersObj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = headersObj.optString(key);
                    if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                        continue;
                    }
                    if (headers == null) {
                        headers = new HashMap<>();
                    }
                    headers.put(key, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return headers;
    }

    /**
     * Returns null for null input or when the charset is refused. appendQueryParams then skips
     * that pair, because a null value counts as empty.
     */
    private static String encodeValue(String value) {
        String encoded = null;
        try {
            if (value != null) {
                encoded = URLEncoder.encode(value, "utf8");
            }
        } catch (UnsupportedEncodingException ignore) {
            Logger3.debug("MTScript", "encode exception");
        }
        return encoded;
    }

    /**
     * 处理业务请求结果js回调
     */
    final String buildResponseScript(String response) {
        // The response is inserted as a raw JS expression, so it must be valid JS object or value
        // text, and an empty one becomes the literal '' so the script still parses. For example,
        // handler 7 and response {"ok":1} give javascript:WebviewJsBridge.postMessage({handler: 7,
        // data: {"ok":1}});.
        if (TextUtils.isEmpty(response)) {
            response = " '' ";
        }
        return "javascript:WebviewJsBridge.postMessage({handler: " +
                getHandler() + ", " +
                "data: " + response +
                "});";
    }

    /**
     * 处理业务请求错误js回调
     */
    final String buildErrorScript() {
        // Sends data {code:110} to the same handler. SharePhotoCallbackImpl sends the same 110
        // code through JsBridgeScripts.
        return "javascript:WebviewJsBridge.postMessage({handler: " +
                getHandler() + ", data: { code:110}});";
    }

    final void postHideLoading() {
        // Wraps the hide in a HideLoadingTask handed to runOnUiThread, because ProxyRequestTask
        // calls this from its ThreadHelper task.
        runOnUiThread(new HideLoadingTask(this));
    }

    final void postShowNetworkError() {
        runOnUiThread(new ShowNetworkErrorTask(this));
    }
}
