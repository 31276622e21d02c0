/*
 * WebView client holding the protocol activity; every requested link is loaded into the same
 * WebView instead of being handed to another app.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renvozo.shanliao.app.register.activity.ProtocolActivity;

/**
 * Keeps the links of the terms and privacy pages inside the protocol screen's WebView.
 */
public class ProtocolWebViewClient extends WebViewClient {

    final ProtocolActivity activity;

    public ProtocolWebViewClient(ProtocolActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true after loadUrl tells the WebView that this client handled the load, so the
        // URL is not also passed to the system.
        view.loadUrl(url);
        return true;
    }
}
