/*
 * Web chrome client for ProtocolActivity. It keeps the PhotoChooserWebChromeClient base behaviour
 * and, only when the request type is 200, copies each received page title into the activity's
 * title.
 */
package unnamed;

import android.webkit.WebView;

import com.renvozo.shanliao.app.register.activity.ProtocolActivity;

public class ProtocolWebChromeClient extends PhotoChooserWebChromeClient {
    final ProtocolActivity activity;
    final int requestType;
    public ProtocolWebChromeClient(final ProtocolActivity activity, int requestType) {
        super();
        this.activity = activity;
        this.requestType = requestType;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Any other request type leaves the activity title as it is.
        if (requestType == 200) {
            ProtocolActivity.setTitleText(activity, title);
        }
    }
}
