/*
 * WebViewClient that keeps a reference to its fragment and passes URL overriding straight to
 * DefaultWebViewClient, so loading decisions match the base class.
 */
package unnamed;

import android.webkit.WebView;

class WebViewClientImpl extends DefaultWebViewClient {
    final InnerBrowserFragment fragment;

    WebViewClientImpl(InnerBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }
}
