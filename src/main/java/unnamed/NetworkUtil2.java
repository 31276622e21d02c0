/*
 * Classifies the active network into integer codes through ConnectivityManager, and counts a
 * connected network, WAP or not, as available. getNetworkState stores the manager and the network
 * info in static fields on every call, so those fields hold the result of the latest call from any
 * caller.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

public class NetworkUtil2 {
    private static ConnectivityManager connectivityManager; // 网络管理者
    private static NetworkInfo activeNetworkInfo; // 网络信息类

    /**
     * 判断是否有网络连接
     */
    public static boolean isNetworkConnected(Context context) {
        int net_state = getNetworkState(context);
        // Of the codes, 1 (an ordinary connection) and -5 (WAP) count as connected; -1, -3 and -4
        // do not.
        if (net_state == 1 || net_state == -5) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取当前的网络状态 ：没有网络-3：未连接-1：WAP网络-5：其他网络1：异常-4
     */
    public static int getNetworkState(Context context) {
        int netState = -4;
        try {
            // 获取系统的网络服务
            connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // 获取当前网络状态
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo == null) {
                // 没有网络连接
                netState = -3;
            } else if (activeNetworkInfo.isConnected()) {
                // Because the test is indexOf > 0, "wap" must appear after the first character:
                // extra info "cmwap" gives -5, while "wap" or "wapnet" falls through to 1.
                if (!TextUtils.isEmpty(activeNetworkInfo.getExtraInfo())
                        && activeNetworkInfo.getExtraInfo().toLowerCase()
                        .indexOf("wap") > 0) {
                    // WAP网络
                    netState = -5;
                } else {
                    // NET网络
                    netState = 1;
                }
            } else {
                // 网络未连接
                netState = -1;
            }
        } catch (Exception e) {
            // Any exception, for example a missing system service, is logged and reported as -4.
            Logger.logException(e);
            netState = -4;
        }
        return netState;
    }
}
