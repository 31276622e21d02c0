/*
 * Reports success only when the type parameter is anonymousChat and both a bridge and an activity
 * are present. It has no other side effect, and any other type returns false.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

public class GetParamsAction extends JsBridgeAction {

    @Override
    public boolean execute() {
        boolean success = false;
        String type = getParam("type");
        if (!TextUtils.isEmpty(type)) {
            BrowserBridge bridge = getBrowser();
            Activity activity = getActivity();
            if (bridge != null && activity != null) {
                switch (type) {
                    case "anonymousChat":
                        success = true;
                        break;
                }
            }
        }
        return success;
    }

    @Override
    public boolean shouldRunAsync() {
        return false;
    }

}
