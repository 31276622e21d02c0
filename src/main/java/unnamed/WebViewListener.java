/*
 * Hooks that DefaultWebViewClient calls for page lifecycle and URL routing. shouldInterceptUri is
 * tried before bridge dispatch and shouldHandleUri after it. A true result from shouldInitPage
 * skips the built-in script injection.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;

import com.renvozo.webview.core.CommonWebView;

/**
 * Common WebViewClient listener
 */
public interface WebViewListener {
    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    boolean shouldInterceptUri(final CommonWebView view, final Uri uri);

    boolean shouldHandleUri(final CommonWebView view, final Uri uri);

    boolean shouldInitPage(CommonWebView webView);

    boolean onDownloadStart(final String url, final String userAgent, final String contentDisposition, final String mimetype, final long contentLength);
}
