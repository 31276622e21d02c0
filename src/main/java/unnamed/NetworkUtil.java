/*
 * Reads Wi-Fi and connectivity state to report a MAC address, a network class and a Wi-Fi IPv4
 * address as strings. Every public method takes a fallback string and returns it unchanged when
 * the context is null, a permission is missing, a system service or the connection info is null,
 * or an exception is thrown into its empty catch. getNetworkType passes mobile connections to
 * mapSubtypeToGeneration, which gives a 2G, 3G or 4G label.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class NetworkUtil {

    public NetworkUtil() {
    }

    public static String getMacAddress(Context context, String macAddress) {
        String result;
        result = macAddress;
        try {
            if (context == null || !AppUtils.hasPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
                return result;
            }
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null) {
                return result;
            }
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo == null) {
                return result;
            }
            String temp = wifiInfo.getMacAddress();
            if (temp != null) {
                result = temp;
            }
        } catch (Exception ex) {
        }

        return result;
    }

    public static String getNetworkType(Context context, String networkType) {
        String result;
        result = networkType;
        try {
            if (context == null ||
                    !AppUtils.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE") ||
                    !AppUtils.hasPermission(context, "android.permission.INTERNET")) {
                return result;
            }
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return result;
            }
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // Only a network that is both available and connected is classified; one that is still
            // connecting or is unavailable keeps the fallback.
            if (networkInfo == null || !networkInfo.isAvailable() || !networkInfo.isConnected()) {
                return result;
            }
            // Type 0 is ConnectivityManager.TYPE_MOBILE and 1 is TYPE_WIFI. Any other type, such
            // as Ethernet or Bluetooth, matches no case and keeps the fallback.
            switch (networkInfo.getType()) {
                case 0: {
                    result = mapSubtypeToGeneration(networkInfo.getSubtype(), result);
                    break;
                }
                case 1: {
                    result = "WIFI";
                    break;
                }
            }
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * Maps a TelephonyManager NETWORK_TYPE value to a generation label: 2 (EDGE) gives "2G", 3
     * (UMTS) gives "3G" and 13 (LTE) gives "4G". Any subtype not listed, including 0 for unknown
     * and any value above 15, returns networkType.
     */
    private static String mapSubtypeToGeneration(int subtype, String networkType) {
        String result;
        result = networkType;
        switch (subtype) {
            case 1:
            case 2:
            case 4:
            case 7:
            case 11: {
                result = "2G";
                break;
            }
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15: {
                result = "3G";
                break;
            }
            case 13: {
                result = "4G";
                break;
            }
            default:
                result = networkType;
        }

        return result;
    }

    public static String getIpAddress(Context context, String ipAddress) {
        String result;
        result = ipAddress;
        try {
            if (context == null || !AppUtils.hasPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
                return result;
            }
            WifiManager wifiManager = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null) {
                return result;
            }
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo == null) {
                return result;
            }
            int ipAddressInt = wifiInfo.getIpAddress();
            if (ipAddressInt == 0) {
                return result;
            }
            // The int stores the first octet in its low byte, so the bytes are read lowest first:
            // 0x0101A8C0 yields 192.168.1.1. Masking each shifted value with 0xFF drops the sign
            // bits that >> copies in when the top byte is 128 or more.
            result = (ipAddressInt & 0xFF) + "." +
                    ((ipAddressInt >> 8) & 0xFF) + "." +
                    ((ipAddressInt >> 16) & 0xFF) + "." +
                    ((ipAddressInt >> 24) & 0xFF);
        } catch (Exception ex) {
        }
        return result;
    }
}
