/*
 * Sends an internal broadcast with ACTION_CONNECTIVITY_CHANGE_INTERNAL; setPackage limits delivery
 * to receivers in this app's own package, in any of its processes.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Passes a connectivity change on to the IM process, whose ReconnectManager listens for it.
 */
public class NetworkChangeHelper {

    public static final String ACTION_CONNECTIVITY_CHANGE_INTERNAL =
            "com.shanliao.android.wms.action.CONNECTIVITY_CHANGE_INTERNAL";

    public static void onNetworkChanged(Context context) {
        Intent intent = new Intent(ACTION_CONNECTIVITY_CHANGE_INTERNAL);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
