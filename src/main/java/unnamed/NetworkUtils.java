/*
 * Static network checks. Availability and connection both go to the same NetworkUtil2 call, and
 * the type and address lookups go to NetworkUtil. Only the Wi-Fi check reads ConnectivityManager
 * directly.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil2.isNetworkConnected(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return NetworkUtil2.isNetworkConnected(context);
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both give false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static String getNetworkType(Context context) {
        // An empty string is passed as NetworkUtil's second argument, here and in getMacAddress.
        return NetworkUtil.getNetworkType(context, "");
    }

    public static String getMacAddress(Context context) {
        return NetworkUtil.getMacAddress(context, "");
    }
}
