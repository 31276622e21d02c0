/*
 * Asks the bridge to inject a script into the WebView for the failed pageUrl, which includes any
 * GET query that ProxyRequestAction added.
 */
package unnamed;

class ShowNetworkErrorTask implements Runnable {
    final ProxyRequestAction action;

    ShowNetworkErrorTask(ProxyRequestAction action) {
        this.action = action;
    }

    @Override
    public void run() {
        if (action.getBrowser() != null) {
            action.getBrowser().injectScript(action.getActivity(), action.getWebView(), action.pageUrl);
        }
    }
}
