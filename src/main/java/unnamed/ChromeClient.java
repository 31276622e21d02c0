/*
 * Passes WebView chrome events on to the owning InnerBrowserFragment. The base photo-chooser
 * client handles each event first. Load progress then drives the top bar's progress display, and
 * received titles go to the fragment's page listener, which may be null.
 */
package unnamed;

import android.webkit.WebView;

class ChromeClient extends PhotoChooserWebChromeClient {
    final InnerBrowserFragment fragment;

    ChromeClient(InnerBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
        super.onProgressChanged(webView, progress);
        this.fragment.topBar.setProgress(progress);
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        if (this.fragment.pageListener != null) {
            this.fragment.pageListener.onTitleChanged(title);
        }
    }
}
