/*
 * Adapts MTCommandScript for this app's commands: setListener keeps a typed reference to the
 * browser screen when there is one, the protected helpers forward to the parent's result, handler,
 * URI and threading methods under the names subclasses call, and isUrlInWhiteList checks the web
 * view's current page against the app's server hosts.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import com.renvozo.webview.core.CommonWebView;

/**
 * A model command that talks to the browser screen (BrowserBridge) when one set itself as the
 * web view's command listener.
 */
public abstract class CommandScript extends MTCommandScript {

    protected BrowserBridge webViewListener;

    public CommandScript(Activity activity, CommonWebView webView, Uri uri) {
        super(activity, webView, uri);
    }

    @Override
    public void setListener(BridgeListener listener) {
        super.setListener(listener);
        // Any other listener, or null, clears the field, so subclasses must check webViewListener
        // for null before using it.
        webViewListener = listener instanceof BrowserBridge ? (BrowserBridge) listener : null;
    }

    protected void loadJavascript(String script) {
        sendResult(script);
    }

    protected String getHandlerCode() {
        return getHandlerName();
    }

    protected String getDefaultCallbackScript() {
        return getOkResult();
    }

    protected Uri getProtocolUri() {
        return getUri();
    }

    protected void post(Runnable action) {
        postToMain(action);
    }

    /** True for the app's own pages: local modules (file://) and pages of the app's servers. */
    protected boolean isUrlInWhiteList() {
        WebView webView = super.getWebView();
        // A web view with no page yet gives a null URL, which makes the check return false rather
        // than throw.
        Uri page = webView == null || webView.getUrl() == null ? null : Uri.parse(webView.getUrl());
        if (page == null) {
            return false;
        }
        String host = page.getHost();
        return "file".equals(page.getScheme()) || host != null
                && (host.equals(hostOf(ServerConfig.getDefaultHost())) || host.equals(hostOf(ServerConfig.getApiSslHost())));
    }

    /**
     * Comparison is by host only, so the scheme, port and path of the configured address do not
     * matter; a null address yields null, which never equals a page host.
     */
    private static String hostOf(String url) {
        return url == null ? null : Uri.parse(url).getHost();
    }
}
