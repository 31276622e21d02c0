/*
 * Bridge command that finishes the hosting activity when there is one, and always reports the
 * command as handled.
 */
package unnamed;

import android.app.Activity;

public class CloseWebviewCommand extends BridgeCommand {
    @Override
    public boolean shouldRunAsync() {
        return true;
    }

    @Override
    public boolean execute() {
        final Activity activity = getActivity();
        if (null != activity) {
            activity.finish();
        }
        return true;
    }
}
