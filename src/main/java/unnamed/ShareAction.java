/*
 * Opens the bridge's share panel, passing the whole triggering URI as text, scheme and query
 * included. It returns false when the activity, bridge or URI is missing.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;

/**
 *   shanliao://share/
 * 打开分享页面
 * 传递对应的URL
 */
public class ShareAction extends JsBridgeAction {
    @Override
    public boolean execute() {
        Activity activity = getActivity();
        BrowserBridge bridge = getBrowser();
        Uri uri = getUri();
        if (activity == null || bridge == null || uri == null) {
            return false;
        }
        bridge.openShare(activity, uri.toString());
        return true;
    }

    @Override
    public boolean shouldRunAsync() {
        return false;
    }
}
