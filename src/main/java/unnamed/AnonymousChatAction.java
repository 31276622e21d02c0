/*
 * Opens an anonymous chat through the bridge using the peerInfo parameter. It returns false when
 * the bridge, the activity or a non-empty peerInfo is missing.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

public class AnonymousChatAction extends JsBridgeAction {
    @Override
    public boolean shouldRunAsync() {
        return false;
    }

    @Override
    public boolean execute() {
        BrowserBridge bridge = getBrowser();
        String peerInfo = getParam("peerInfo");
        Activity activity = getActivity();
        if(bridge == null || activity == null || TextUtils.isEmpty(peerInfo)) {
            return false;
        }
        bridge.openAnonymousChat(activity, peerInfo);
        return true;
    }
}
