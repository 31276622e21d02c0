/*
 * Routes URLs from the inner browser fragment's UrlHandler hook to BrowserActivity.handleUri and
 * returns its boolean unchanged.
 */
package unnamed;

import android.net.Uri;

import com.renvozo.shanliao.app.browser.activity.BrowserActivity;

public class BrowserUrlInterceptor implements InnerBrowserFragment.UrlHandler {
    final BrowserActivity activity;

    public BrowserUrlInterceptor(BrowserActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean handleUrl(Uri uri) {
        return BrowserActivity.handleUri(activity, uri);
    }
}
