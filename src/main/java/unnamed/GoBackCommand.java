/*
 * Moves the web view back one step when its history allows, and otherwise finishes the activity,
 * so a back request on the first page closes the screen.
 */
package unnamed;

import android.app.Activity;
import android.webkit.WebView;

public class GoBackCommand extends BridgeCommand {

    @Override
    public boolean shouldRunAsync() {
        return false;
    }

    @Override
    public boolean execute() {
        final WebView webView = getWebView();
        if ((null != webView) && webView.canGoBack()) {
            webView.goBack();
        } else {
            final Activity activity = getActivity();
            if (null != activity) {
                activity.finish();
            }
        }
        return true;
    }
}
