/*
 * Reports the current connection type to the page. It classifies the active network as wifi, 2g,
 * 3g, 4g, a raw subtype name, or 0 for no connection. The result goes to the handler in a
 * postMessage script.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class NetworkCommand extends BridgeCommand {

    @Override
    public boolean shouldRunAsync() {
        return false;
    }

    @Override
    public boolean execute() {
        final String result = buildNetworkScript(getHandler(), getNetworkType());
        if (!TextUtils.isEmpty(result)) {
            runScript(result);
        }
        return true;
    }

    public String getNetworkType() {
        final ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // 0 is returned when no network is connected, and also for connected types other than
        // Wi-Fi and mobile.
        String netWorkType = "0";
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                netWorkType = "wifi";
            } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // The subtype name is the starting value, so unrecognised mobile subtypes report
                // their own name.
                netWorkType = activeNetworkInfo.getSubtypeName();
                LogUtils.logInfo("MTScript", "Network getSubtypeName : " + netWorkType + "");
                final int networkType = activeNetworkInfo.getSubtype();
                switch (networkType) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        netWorkType = "2g";
                        break;

                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        netWorkType = "3g";
                        break;

                    case TelephonyManager.NETWORK_TYPE_LTE:
                        netWorkType = "4g";
                        break;
                    // Subtypes not listed above keep their subtype name unless it matches one of
                    // the three names checked below.
                    default:
                        // 按子类型名称识别其余3G制式
                        if (netWorkType.equalsIgnoreCase("TD-SCDMA")
                                || netWorkType.equalsIgnoreCase("WCDMA")
                                || netWorkType.equalsIgnoreCase("CDMA2000")) {
                            netWorkType = "3g";
                        }
                        break;
                }
                LogUtils.logInfo("MTScript", "Network getSubtype : " + Integer.valueOf(networkType).toString());
            }
        }
        LogUtils.logInfo("MTScript", "Network Type : " + netWorkType);
        return netWorkType;
    }

    private String buildNetworkScript(final String callback, final String type) {
        // An empty type, such as an empty subtype name, is sent as 0. A Wi-Fi connection, for
        // example, produces type:'wifi'.
        return "javascript:WebviewJsBridge.postMessage({handler:" + callback + ",result:{platform:'android',type:'" + (TextUtils.isEmpty(type) ? "0" : type) + "'}});";
    }
}
