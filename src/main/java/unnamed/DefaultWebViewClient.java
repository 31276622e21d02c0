/*
 * WebViewClient for CommonWebView that forwards page lifecycle events to the view's
 * WebViewListener. It routes non-network URLs through scheme handling, bridge command dispatch and
 * listener hooks. After onPageFinished it injects the bridge script and the init script once per
 * load, unless the listener takes over initialisation. Two flags tie the callbacks together:
 * pageFinished stops repeated injection when onPageFinished fires more than once, and
 * errorOccurred suppresses the finished callback after an error. setWebView must be called before
 * pages load, because both the listeners and the injection go through that view.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renvozo.webview.core.CommonWebView;

/**
 * Common WebViewClient
 */
public class DefaultWebViewClient extends WebViewClient {
    private CommonWebView webView;
    /**
     * Set by onReceivedError and cleared only when a network or file URL starts loading;
     * getErrorOccurred exposes it.
     */
    private boolean errorOccurred       = false;
    /**
     * Reset on every page start, so initJsWebPage runs at most once between a start and the
     * following finishes.
     */
    private boolean pageFinished = false;

    public void setWebView(CommonWebView webView) {
        this.webView = webView;
    }

    public boolean getErrorOccurred() {
        return errorOccurred;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        LogUtils.logInfo("CommonWebViewClient", "onPageStarted:" + url);
        pageFinished = false;
        // Starts for other schemes, such as about: pages, neither clear the error flag nor reach
        // the listener.
        if (URLUtil.isNetworkUrl(url) || URLUtil.isFileUrl(url)) {
            errorOccurred = false;
            if (null != getListener()) {
                getListener().onPageStarted(view, url, favicon);
            }
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        LogUtils.logInfo("CommonWebViewClient", "onPageFinished:" + url);
        // Injection happens on the first finish after a start. It is skipped when a listener
        // exists and returns true from shouldInitPage.
        if (!pageFinished && (null == getListener() || !getListener().shouldInitPage(webView))) {
            initJsWebPage();
        }
        pageFinished = true;
        if (!errorOccurred && null != getListener()) {
            getListener().onPageFinished(view, url);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtils.logWarn("CommonWebViewClient", "shouldOverrideUrlLoading:" + url);
        // Network and javascript: URLs are never intercepted here. Any other URL is intercepted if
        // handleUrl claims it; otherwise the default decision applies.
        return !URLUtil.isNetworkUrl(url) && !URLUtil.isJavaScriptUrl(url) && handleUrl(view, url) ||
            super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        LogUtils.logInfo("CommonWebViewClient", "onReceivedError[code:" + errorCode + "]:" + failingUrl);
        // An unsupported scheme first navigates back off the error page and then tries handleUrl.
        // If handleUrl claims the URL, the error is neither flagged nor reported to the listener.
        if (errorCode == ERROR_UNSUPPORTED_SCHEME) {
            view.goBack();
            if (handleUrl(view, failingUrl)) {
                return;
            }
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
        LogUtils.logDebug("CommonWebViewClient", "super.onReceivedError[code:" + errorCode + "]:" + failingUrl);
        errorOccurred = true;
        if (null != getListener()) {
            getListener().onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    private void initJsWebPage() {
        LogUtils.logWarn("CommonWebViewClient", "doInitJsWebPage");
        webView.loadUrl(JsBridgeScripts.getBridgeScript());
        webView.loadUrl(JsBridgeScripts.buildInitScript(webView.getExtraData(), webView.getExtraJsInitParams()));
    }

    /**
     * Only a CommonWebView hosted in an Activity can intercept. Handlers are tried in order,
     * stopping at the first that claims the URL: the scheme helper, the listener's
     * shouldInterceptUri, bridge dispatch (only for URLs CommandRouter recognises), then the
     * listener's shouldHandleUri.
     */
    private boolean handleUrl(WebView view, String url) {
        boolean intercepted = false;
        if (view instanceof CommonWebView && view.getContext() instanceof Activity) {
            if (SchemeHelper.handleScheme(view.getContext(), url)) {
                intercepted = true;
            } else {
                final Uri uri = Uri.parse(url);
                intercepted = askInterceptUri((CommonWebView) view, uri) ||
                    CommandRouter.isMtCommand(url) && CommandRouter.dispatch((Activity) view.getContext(), view, uri,
                        getScriptListener()) || askHandleUri((CommonWebView) view, uri);
            }
        }
        return intercepted;
    }

    private boolean askInterceptUri(CommonWebView webView, Uri uri) {
        return null != getListener() && getListener().shouldInterceptUri(webView, uri);
    }

    private boolean askHandleUri(CommonWebView webView, Uri uri) {
        return null != getListener() && getListener().shouldHandleUri(webView, uri);
    }

    /**
     * Listeners are read from the view on every call, so a listener replaced on the view takes
     * effect at once. Both getters return null before setWebView.
     */
    private WebViewListener getListener() {
        return null != webView ? webView.getCommonWebViewListener() : null;
    }

    private BridgeListener getScriptListener() {
        return null != webView ? webView.getMTCommandScriptListener() : null;
    }
}
