/*
 * WebView client that loads every requested URL in the same WebView and returns true, so
 * navigation stays inside that view.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renvozo.shanliao.app.common.CommonWebviewActivity;

public class WebViewUrlClient extends WebViewClient {

    final CommonWebviewActivity activity;

    public WebViewUrlClient(CommonWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

}
