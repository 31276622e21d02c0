/*
 * Handles getproxy and postproxy. It reads the target URL, data, headers, timeout and display
 * flags from the query and fills a RequestOptions. It then starts a ProxyRequestTask2 thread,
 * which sends the request through the listener and calls back into the script builders,
 * hideLoading and showError. The url field is read by that task and by ShowErrorTask2, so it must
 * be complete before the thread starts.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class ProxyRequestCommand extends BridgeCommand {

    /**
     * Target URL, with GET data appended as a query. It is read later from other threads.
     */
    String url;

    @Override
    public boolean shouldRunAsync() {
        return false;
    }

    @Override
    public boolean execute() {
        boolean success = false;
        Uri parsedUri = getUri();
        if (parsedUri != null) {
            String host = parsedUri.getHost();
            final boolean postProxy = host != null && "postproxy".equals(host);
            url = getParam("url");
            String data = getParam("data");
            String showLoadingParam = getParam("show_loading");
            String showErrorParam = getParam("show_error");
            String headersParam = getParam("headers");
            String timeoutParam = getParam("timeoutInterval");
            // Only "true", in any letter case, turns a flag on. Any other text, or none, leaves it
            // off.
            boolean showError = !TextUtils.isEmpty(showErrorParam) && Boolean.valueOf(showErrorParam);
            boolean showLoading = !TextUtils.isEmpty(showLoadingParam) && Boolean.valueOf(showLoadingParam);
            String cacheKey = getParam("cache_key");
            final RequestOptions requestOptions = new RequestOptions();
            // The indicator is shown here on the calling thread, and the task hides it after the
            // reply.
            if (showLoading && listener != null) {
                listener.setLoadingVisible(getActivity(), true);
            }
            HashMap<String, String> postParams = null;
            if (postProxy) {
                postParams = parseParams(data);
                // For POST, the parsed data map serves as both the options' headers and the
                // request body. It is null when data is empty or not JSON.
                requestOptions.headers = postParams;
            } else {
                requestOptions.headers = new HashMap<String, String>();
                String queryString = appendQueryParams(data, requestOptions.headers);
                url = url + (queryString == null ? "" : url != null && url.contains("?") ? "&" + queryString.substring(1) : queryString);
            }
            if (!TextUtils.isEmpty(timeoutParam)) {
                try {
                    // A decimal timeout is truncated, so 1500.9 becomes 1500. Unparsable text
                    // keeps the 20*1000 default.
                    requestOptions.timeout = (int) Double.parseDouble(timeoutParam);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // Null when the parameter is empty, {} or not valid JSON.
            HashMap<String, String> headers = parseHeaders(headersParam);
            new Thread(new ProxyRequestTask2(this, postProxy, postParams, headers, requestOptions, cacheKey, showLoading, showError)).start();
            // True means the request was started, not that it succeeded. The page learns the
            // outcome from its callback.
            success = true;
        }
        return success;
    }

    /**
     * Builds a '?'-prefixed, URI-encoded query from a JSON object's non-empty entries and copies
     * the same pairs into headersMap. Returns null for empty or invalid data, and a parse error
     * midway keeps the pairs gathered so far. Example: {"a":"1 2","b":""} gives ?a=1%202 and maps
     * a to "1 2".
     */
    private String appendQueryParams(String data, HashMap<String, String> headersMap) {
        String queryString = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject json = new JSONObject(data);
                Iterator<String> iterator = json.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = json.optString(key);
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        headersMap.put(key, value);
                        queryString = TextUtils.isEmpty(queryString) ? "?" + Uri.encode(key) + "=" + Uri.encode(value) : queryString + "&" + Uri.encode(key) + "=" + Uri.encode(value);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return queryString;
    }

    /**
     * Same JSON rules as appendQueryParams, but it returns only the map. The map is created
     * lazily, so input with no usable pairs gives null instead of an empty map.
     */
    private HashMap<String, String> parseParams(String data) {
        HashMap<String, String> postMap = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject json = new JSONObject(data);
                Iterator<String> ite = json.keys();
                while (ite.hasNext()) {
                    String key = ite.next();
                    String value = json.optString(key);
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        if (postMap == null) {
                            postMap = new HashMap<>();
                        }
                        postMap.put(key, value);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return postMap;
    }

    private HashMap<String, String> parseHeaders(String headersParam) {
        HashMap<String, String> headers = null;
        if (!TextUtils.isEmpty(headersParam) && !"{}".equals(headersParam)) {
            try {
                JSONObject json = new JSONObject(headersParam);
                Iterator<String> ite = json.keys();
                while (ite.hasNext()) {
                    String key = ite.next();
                    String value = json.optString(key);
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        if (headers == null) {
                            headers = new HashMap<>();
                        }
                        headers.put(key, value);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return headers;
    }

    final String buildSuccessScript(String data) {
        return JsBridgeScripts.buildCallbackScript(getHandler(), data);
    }

    final String buildErrorScript() {
        return JsBridgeScripts.buildErrorCallbackScript(getHandler(), 110);
    }

    /**
     * Both UI actions are posted through the activity and are dropped if it is gone.
     */
    final void hideLoading() {
        runOnUiThread(new HideLoadingTask5(this));
    }

    final void showError() {
        runOnUiThread(new ShowErrorTask2(this));
    }
}
