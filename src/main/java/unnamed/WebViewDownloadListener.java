/*
 * Tries three things in order: the view's own WebViewListener, whose true return ends handling; a
 * block on apk downloads the view does not allow; then an ACTION_VIEW intent for the url, with
 * FLAG_ACTIVITY_NEW_TASK so it can start from the view's context.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.renvozo.webview.WebViewRes;
import com.renvozo.webview.core.CommonWebView;

/**
 * A download link in the page: the page's listener may take it; otherwise it goes to the system's
 * downloader, and apk files only where the view allows them.
 */
public class WebViewDownloadListener implements DownloadListener {
    private final CommonWebView webView;

    public WebViewDownloadListener(CommonWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        WebViewListener listener = CommonWebView.listenerOf(webView);
        if (listener != null && listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength)) {
            return;
        }
        // Either sign alone is enough: the apk mime type, or a url ending in .apk in any letter
        // case.
        boolean isApk = "application/vnd.android.package-archive".equals(mimetype) || (url != null && url.toLowerCase().endsWith(".apk"));
        if (isApk && !CommonWebView.canDownloadApkOf(webView)) {
            // A blocked apk returns with no toast and no intent.
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            webView.getContext().startActivity(intent);
            LogUtils.showToast(webView.getContext().getString(WebViewRes.StringRes.meitu_webview_start_download));
        } catch (ActivityNotFoundException e) {
            LogUtils.showToast(webView.getContext().getString(WebViewRes.StringRes.meitu_webview_download_failed));
        }
    }
}
