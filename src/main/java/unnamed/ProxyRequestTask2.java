/*
 * Background half of a proxy request: it sends the call through the command's listener and answers
 * the page. Any reply that is not valid JSON, including no reply, takes the failure path.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;

class ProxyRequestTask2 implements Runnable {

    final ProxyRequestCommand outer;
    final boolean isPost;
    final HashMap postParams;
    final HashMap headers;
    final RequestOptions options;
    final String cacheKey;
    final boolean showLoading;
    final boolean showError;

    ProxyRequestTask2(ProxyRequestCommand command, boolean isPost, HashMap postParams, HashMap headers, RequestOptions options, String cacheKey, boolean showLoading, boolean showError) {
        this.outer = command;
        this.isPost = isPost;
        this.postParams = postParams;
        this.headers = headers;
        this.options = options;
        this.cacheKey = cacheKey;
        this.showLoading = showLoading;
        this.showError = showError;
    }

    @Override
    public void run() {
        String data = null;
        // With no connection or no listener, data stays null and the error path runs.
        if (NetworkUtil2.isNetworkConnected(this.outer.getActivity())) {
            if (isPost) {
                if (this.outer.listener != null) {
                    // POST sends the parsed data map as params plus the separate headers map. GET
                    // sends only the headers map, because its data is already in the url.
                    data = this.outer.listener.sendRequestWithHeaders(this.outer.getActivity(), outer.url,
                            this.postParams, this.headers, this.options);
                }
            } else if (this.outer.listener != null) {
                data = this.outer.listener.sendRequest(this.outer.getActivity(), outer.url, this.headers,
                        this.options);
            }
        }
        if (data != null && WebH5ModuleManager.isValidJson(data)) {
            // A good reply is cached under cache_key when one was given, before the page's
            // callback is queued.
            if (!TextUtils.isEmpty(cacheKey) && !TextUtils.isEmpty(data)) {
                WebH5ModuleManager.cacheModuleFile(this.cacheKey, data);
            }
            this.outer.runScript(this.outer.buildSuccessScript(data));
            if (this.showLoading) {
                this.outer.hideLoading();
            }
        } else {
            this.outer.runScript(this.outer.buildErrorScript());
            if (this.showLoading) {
                this.outer.hideLoading();
            }
            // The listener's error step runs only when the page set show_error.
            if (this.showError) {
                this.outer.showError();
            }
        }
    }
}
