/*
 * Performs a proxied request and reports the result back to the page. A non-empty cacheKey is read
 * first, and only a cache miss with a connected network reaches the bridge's requestPost or
 * requestGet, which use the action's final pageUrl. A result that passes isValidJson is cached
 * under the key and sent as the response script. Anything else sends the error script and shows
 * the network error when asked to, and the loading view is hidden on both paths if it was shown.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

class ProxyRequestTask implements Runnable {

    final ProxyRequestAction action;
    final String cacheKey;
    final boolean usePost;
    final HashMap bodyParams;
    final HashMap headers;
    final RequestOptions options;
    final ArrayList urlParams;
    final boolean showLoading;
    final boolean showError;

    ProxyRequestTask(final ProxyRequestAction action, final String cacheKey, final boolean usePost, final HashMap bodyParams,
            final HashMap headers, final RequestOptions options, final ArrayList urlParams, final boolean showLoading,
            final boolean showError) {
        this.action = action;
        this.cacheKey = cacheKey;
        this.usePost = usePost;
        this.bodyParams = bodyParams;
        this.headers = headers;
        this.options = options;
        this.urlParams = urlParams;
        this.showLoading = showLoading;
        this.showError = showError;
    }

    @Override
    public void run() {
        String response = null;
        if (!TextUtils.isEmpty(cacheKey)) { //如果有 cacheKey, 先取缓存数据
            response = WebH5ModuleManager.readCachedModule(cacheKey);
        }
        // A cache hit skips the network entirely. Being offline with no cached data leaves
        // response null, which takes the error branch.
        if (response == null && NetworkUtil2.isNetworkConnected(action.getActivity())) {
            if (usePost) {
                response = action.getBrowser().requestPost(action.getActivity(), action.pageUrl, bodyParams, headers, options);
            } else {
                response = action.getBrowser().requestGet(action.getActivity(), action.pageUrl, urlParams, headers, options);
            }
        }
        if (response != null && WebH5ModuleManager.isValidJson(response)) {
            // This also runs for cache hits, so a valid cached response is written back under the
            // same key.
            if (!TextUtils.isEmpty(cacheKey) && !TextUtils.isEmpty(response)) {
                WebH5ModuleManager.cacheModuleFile(cacheKey, response);
            }
            action.runScript(action.buildResponseScript(response));
            if (showLoading) {
                action.postHideLoading();
            }
        } else {
            action.runScript(action.buildErrorScript());
            if (showLoading) {
                action.postHideLoading();
            }
            if (showError) {
                action.postShowNetworkError();
            }
        }
    }
}
