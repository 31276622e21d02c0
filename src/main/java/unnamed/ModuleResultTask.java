/*
 * Holds the web view, the module result code and whether a fresh unpack happened, and on run
 * passes that last flag to CommonWebView.reloadRedirectUrlOf. Any code other than 1004 or 1005
 * leaves the page untouched.
 */
package unnamed;

import com.renvozo.webview.core.CommonWebView;

/**
 * On the main thread, loads the page once its H5 module is ready (1004) or could not be unpacked
 * (1005, then the page loads from the network); a fresh unpack clears the cache first.
 */
public class ModuleResultTask implements Runnable {
    private final CommonWebView webView;
    private final int code;
    private final boolean unzipped;

    public ModuleResultTask(CommonWebView webView, int code, boolean unzipped) {
        this.webView = webView;
        this.code = code;
        this.unzipped = unzipped;
    }

    @Override
    public void run() {
        if (code == 1004 || code == 1005) {
            CommonWebView.reloadRedirectUrlOf(webView, unzipped);
        }
    }
}
