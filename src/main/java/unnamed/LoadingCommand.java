/*
 * Shows or hides the loading indicator according to the show parameter. It returns false only when
 * there is no activity.
 */
package unnamed;

import android.app.Activity;

public class LoadingCommand extends BridgeCommand {
    @Override
    public boolean shouldRunAsync() {
        return false;
    }

    @Override
    public boolean execute() {
        boolean result = false;
        final Activity activity = getActivity();
        if (null != activity) {
            boolean parseBoolean = false;
            try {
                final String param = getParam("show");
                // parseBoolean yields true only for the text true in any letter case, so a missing
                // or other value hides the indicator.
                parseBoolean = Boolean.parseBoolean(param);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (null != listener) {
                listener.setLoadingVisible(activity, parseBoolean);
            }
            result = true;
        }
        return result;
    }
}
