/*
 * Performs an HTTP request on behalf of a page and returns the response body to the page's
 * handler. execute parses the arguments, either into the Model or by reading the raw JSON
 * directly. sendRequest then picks POST or GET from the command Uri's host, builds the parameters
 * and headers, and starts a background thread that calls the listener. That thread checks that the
 * response is JSON, caches it under cache_key when one is given, and sends the callback or error
 * code 110. It posts hiding the loading indicator and showing the error page back to the main
 * thread.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import unnamed.JsBridgeScripts;
import unnamed.MTCommandScript;
import unnamed.NetworkUtils;
import unnamed.RequestOptions;
import unnamed.WebH5ModuleManager;

public class MTCommandRequestProxyScript extends MTCommandScript {
    public static class Model implements UnProguard {
        public String url; // 请求的 URL
        public String data; // 请求体
        public String cache_key; // 缓存标识
        public boolean show_loading; // 是否显示loading菊花
        public boolean show_error; // 是否显示错误页面
        public String headers; // 请求头
        public int timeoutInterval; // 超时时间
    }

    /**
     * Written in sendRequest, including any query string added there, and read later on the main
     * thread by showErrorPage.
     */
    private String requestUrl;

    public MTCommandRequestProxyScript(Activity activity, CommonWebView webView, Uri uri) {
        super(activity, webView, uri);
    }

    @Override
    public boolean execute() {
        requestModel(new ModelCallback<Model>(Model.class) {
            @Override
            protected void onRawData(String raw) {
                // Fields are read with opt getters, so a missing key gives an empty string, false
                // or 0. If the JSON does not parse, the empty Model is still passed on;
                // sendRequest then sees a null url and sends nothing.
                if (raw != null) {
                    Model model = new Model();
                    try {
                        JSONObject json = new JSONObject(raw);
                        model.data = json.optString("data");
                        model.url = json.optString("url");
                        model.cache_key = json.optString("cache_key");
                        model.show_loading = json.optBoolean("show_loading");
                        model.show_error = json.optBoolean("show_error");
                        model.headers = json.optString("headers");
                        model.timeoutInterval = json.optInt("timeoutInterval");
                    } catch (Exception ex) {
                    }
                    sendRequest(model);
                }
            }

            @Override
            public void onModel(Model model) {
                sendRequest(model);
            }
        });

        return true;
    }

    @Override
    public boolean isAsync() {
        // Returns false even though the request runs on its own thread and replies later through
        // sendResult.
        return false;
    }

    private boolean sendRequest(final Model model) {
        boolean returnSomething = false;
        Uri uri = getUri();
        if (uri != null) {
            String host = uri.getHost();
            // The host decides the mode: only "postproxy" sends the data as POST parameters, and
            // every other host adds it to the URL as a query.
            final boolean isPostProxy = host != null
                    && "postproxy".equals(host);
            requestUrl = model.url;
            if (!TextUtils.isEmpty(requestUrl)) {
                // Becomes true once a non-empty url starts a request; with no Uri or an empty url,
                // nothing is sent to the page.
                returnSomething = true;
                final boolean showError = model.show_error;
                final boolean showLoading = model.show_loading;
                final String cacheKey = model.cache_key;

                final HashMap<String, String> postParams;
                final RequestOptions requestParams;
                final HashMap<String, String> headers;
                requestParams = new RequestOptions();
                // The loading indicator is shown on the calling thread; hiding it is posted to the
                // main thread later.
                if (showLoading && listener != null) {
                    listener.setLoadingVisible(getActivity(), true);
                }

                if (isPostProxy) {
                    // The same map serves as the POST parameters and as requestParams.headers.
                    postParams = parseDataMap(model.data);
                    requestParams.headers = postParams;
                } else {
                    postParams = null;
                    HashMap<String, String> keyValues = parseDataMap(model.data);
                    String queryString = buildQueryString(keyValues);
                    requestParams.headers = keyValues;
                    if (!TextUtils.isEmpty(queryString)) {
                        requestUrl += requestUrl.contains("?") ? "&" + queryString.substring(1) : queryString;
                    }
                }
                // Zero or a negative value leaves requestParams.timeout unset.
                if (model.timeoutInterval > 0) {
                    requestParams.timeout = model.timeoutInterval;
                }
                // Headers come from their own JSON string and are null when it is absent, "{}" or
                // cannot be parsed.
                headers = parseHeaders(model.headers);

                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        String response = null;
                        Activity activity = getActivity();
                        // With no network or no listener, response stays null and the error path
                        // below runs.
                        if (NetworkUtils.isNetworkAvailable(activity)) {
                            if (isPostProxy) {
                                if (listener != null) {
                                    response = listener.sendRequestWithHeaders(activity, requestUrl, postParams, headers, requestParams);
                                }
                            } else {
                                if (listener != null) {
                                    response = listener.sendRequest(activity, requestUrl, headers, requestParams);
                                }
                            }
                        }


                        // A null or non-JSON body counts as a failure: error code 110 is sent,
                        // then the loading indicator is hidden and the error page shown, each only
                        // if the page asked for it.
                        if (response == null || !WebH5ModuleManager.isValidJson(response)) {
                            sendResult(JsBridgeScripts.buildErrorCallbackScript(getHandlerName(), 110));

                            if (showLoading) {
                                    hideLoading();
                            }

                            if (showError) {
                                showErrorPage();
                            }
                        } else {
                            // save cache
                            if (!TextUtils.isEmpty(cacheKey)
                                    && !TextUtils.isEmpty(response)) {
                                WebH5ModuleManager.cacheModuleFile(cacheKey, response);
                            }

                            // The raw JSON text is passed as the callback argument.
                            sendResult(buildJsCall(response));
                            if (showLoading) {
                                hideLoading();
                            }
                        }
                    }
                }, "CommonWebView-MTCommandRequestProxyScript").start();
            }
        }

        return returnSomething;
    }

    /**
     * Returns null when the map is null or has no entry whose key and value are both non-empty.
     * Keys and values are Uri.encode'd, and their order follows HashMap iteration, not the JSON
     * order.
     */
    private String buildQueryString(HashMap<String, String> keyValues) {
        String result = null;
        if (keyValues != null) {
            for (Map.Entry<String, String> entry : keyValues.entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey())
                        && !TextUtils.isEmpty(entry.getValue())) {
                    if (TextUtils.isEmpty(result)) {
                        result = "?" + Uri.encode(entry.getKey()) + "=" + Uri.encode(entry.getValue());
                    } else {
                        result += "&" + Uri.encode(entry.getKey()) + "=" + Uri.encode(entry.getValue());
                    }
                }
            }
        }

        return result;
    }

    /**
     * Drops empty keys but keeps empty values; numbers and nested values become their string form.
     * Returns null for empty input, JSON that does not parse, or no usable keys.
     */
    private HashMap<String, String> parseDataMap(String data) {
        HashMap<String, String> result = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject json = new JSONObject(data);
                Iterator<String> keys = json.keys();

                String key;
                String val;
                while (keys.hasNext()) {
                    key = keys.next();
                    val = json.optString(key);
                    if (!TextUtils.isEmpty(key)) {
                        if (result == null) {
                            result = new HashMap<String, String>();
                        }

                        result.put(key, val);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Unlike parseDataMap, this also skips the literal "{}" and drops entries whose value is
     * empty.
     */
    private HashMap<String, String> parseHeaders(String headers) {
        HashMap<String, String> result = null;
        if (!TextUtils.isEmpty(headers) && !"{}".equals(headers)) {
            try {
                JSONObject json = new JSONObject(headers);
                Iterator<String> keys = json.keys();

                String key;
                String val;
                while (keys.hasNext()) {
                    key = keys.next();
                    val = json.optString(key);
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(val)) {
                        if (result == null) {
                            result = new HashMap<String, String>();
                        }

                        result.put(key, val);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return result;
    }

    private String buildJsCall(String data) {
        // An empty body is replaced by a quoted empty JS string, so the callback still gets an
        // argument.
        if (TextUtils.isEmpty(data)) {
            data = " '' ";
        }

        return JsBridgeScripts.buildCallbackScript(getHandlerName(), data);
    }

    private void hideLoading() {
        // Posted because it is called from the request thread; the listener is checked when the
        // runnable runs, not when it is posted.
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.setLoadingVisible(getActivity(), false);
                }
            }
        });
    }

    private void showErrorPage() {
        // Passes the final requestUrl, including any added query string, to listener.injectScript
        // together with the web view.
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.injectScript(getActivity(), getWebView(), requestUrl);
                }
            }
        });
    }
}
