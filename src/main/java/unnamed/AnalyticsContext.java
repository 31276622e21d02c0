/*
 * Bundles the analytics settings with a security string and a numeric channel code. Context,
 * channel and product key are read from the settings on each call, so later changes there show
 * through here. Imei and iccid prefer the stored values and fall back to a live device lookup only
 * when the stored value is null. The Android id is asked of the system each time.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;

/**
 * Product and device info that the gid wrappers read: the analytics settings (context, product key,
 * channel, stored imei/iccid) plus the security info and numeric channel code the SDK is set up with.
 */
public class AnalyticsContext {

    /**
     * Shared source for context, channel, product key and the stored identifiers; nothing is
     * copied out of it at construction.
     */
    private final AnalyticsSettings settings;
    private final String securityInfo;
    private final int channelCode;

    public AnalyticsContext(AnalyticsSettings settings, String securityInfo, int channelCode) {
        this.settings = settings;
        this.securityInfo = securityInfo;
        this.channelCode = channelCode;
    }

    public Context getContext() {
        return settings.getContext();
    }

    public String getChannel() {
        return settings.getChannel();
    }

    public String getProductKey() {
        return settings.getProductKey();
    }

    public String getSecurityInfo() {
        return securityInfo;
    }

    public int getChannelCode() {
        return channelCode;
    }

    /** The imei stored in the settings, else the device's. */
    public String getImei() {
        String imei = settings.getStaticImei();
        // Only null triggers the device lookup; any non-null stored value, even a blank one, is
        // returned as is.
        return imei != null ? imei : DeviceInfo.getImei(getContext());
    }

    /** The iccid stored in the settings, else the SIM's serial number. */
    public String getIccid() {
        String iccid = settings.getStaticIccid();
        // Same rule as getImei: only a null stored iccid falls back to DeviceInfo.
        return iccid != null ? iccid : DeviceInfo.getSimSerialNumber2(getContext());
    }

    public String getAndroidId() {
        // Read from the system's secure settings on every call, with no caching here.
        return Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The app holds no advertising-id client (Google Play services), so there is none. */
    public String getAdvertisingId() {
        return null;
    }
}
