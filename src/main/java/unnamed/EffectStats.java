/*
 * Static pass-through for the request facts. The coordinates come from CommonPreferences, and the
 * device id and channel are read through the app context on each call. The current H5 URL is kept
 * in a volatile field, so a write on one thread is seen by the others.
 */
package unnamed;

/**
 * The device facts sent with every signed request: the last known position, the device id and the
 * install channel, and the H5 page the browser shows now.
 */
public final class EffectStats {
    private static volatile String currentH5Url = "";

    private EffectStats() {
    }

    public static double getCommonLatitude() {
        return CommonPreferences.getCommonLatitude();
    }

    public static double getCommonLongitude() {
        return CommonPreferences.getCommonLongitude();
    }

    public static String getDeviceId() {
        return DeviceInfo.getImei(AppContextHolder.getContext());
    }

    public static String getChannelId() {
        return ChannelManager.getChannel(AppContextHolder.getContext());
    }

    public static void setCurrentH5Url(String url) {
        currentH5Url = url;
    }
}
