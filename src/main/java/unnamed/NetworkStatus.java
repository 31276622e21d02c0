/*
 * Both methods reach NetworkUtil2.isNetworkConnected through NetworkUtils, so they always give the
 * same answer.
 */
package unnamed;

import android.content.Context;

/** Whether the device is online, as NetworkUtils tells. */
public class NetworkStatus {

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    public static boolean isConnected(Context context) {
        return NetworkUtils.isNetworkConnected(context);
    }
}
