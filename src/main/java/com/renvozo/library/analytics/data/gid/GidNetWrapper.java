/*
 * Builds and reads the binary messages used to obtain a device identifier, handing the encoding
 * and decoding to native code. The constructor creates a fresh GidInfo for this device and
 * captures the product key, secure seed, channel code and entropy bytes once. It attaches device
 * JSON only when the previously stored GidInfo has no id. buildEntity encodes the current record
 * together with an older one, parseEntity fills the current record from received bytes, and
 * isDeviceChanged compares the two native records.
 */
package com.renvozo.library.analytics.data.gid;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.renvozo.library.analytics.data.security.AnalyticsDataSecurity;

import org.json.JSONObject;

import unnamed.AnalyticsContext;
import unnamed.ByteUtils;
import unnamed.EntropyProvider;
import unnamed.JsonUtils;
import unnamed.NetworkUtil;

public final class GidNetWrapper {

    static {
        System.loadLibrary("ana-sdk");
    }

    private final String productKey;
    private final String secureSeed;
    private final short channel;
    private final byte[] entropy;
    private GidInfo gidInfo;

    public GidNetWrapper(AnalyticsContext deviceInfo, @NonNull GidInfo lastGidInfo) {
        String deviceInfoJson = null;
        // Identifiers are gathered only while no id is stored. Otherwise null is passed, and
        // native init gets no device JSON.
        if (TextUtils.isEmpty(lastGidInfo.getId())) {
            deviceInfoJson = buildDeviceJson(deviceInfo);
        }
        gidInfo = new GidInfo(deviceInfo, deviceInfoJson);
        entropy = ByteUtils.toBytes(EntropyProvider.get());
        productKey = deviceInfo.getProductKey();
        secureSeed = AnalyticsDataSecurity.toSecureSeed(deviceInfo.getSecurityInfo());
        channel = (short) deviceInfo.getChannelCode();
    }

    private String buildDeviceJson(AnalyticsContext deviceInfo) {
        String imei = deviceInfo.getImei();
        String iccid = deviceInfo.getIccid();
        String androidId = deviceInfo.getAndroidId();
        String aid = deviceInfo.getAdvertisingId();
        // If all four identifiers are empty, null is returned and no JSON is built. A MAC address
        // alone never produces JSON.
        if (TextUtils.isEmpty(imei) && TextUtils.isEmpty(iccid) && TextUtils.isEmpty(androidId) && TextUtils.isEmpty(aid)) {
            return null;
        }
        String macAddress = NetworkUtil.getMacAddress(deviceInfo.getContext(), "");
        JSONObject json = new JSONObject();
        JsonUtils.put(json, "imei", imei);
        JsonUtils.put(json, "iccid", iccid);
        JsonUtils.put(json, "android_id", androidId);
        JsonUtils.put(json, "mac_addr", macAddress);
        JsonUtils.put(json, "advertising_id", aid);
        return json.toString();
    }

    public GidInfo parseEntity(byte[] data) {
        // Input shorter than 8 bytes is rejected without calling native code. On success, the
        // wrapper's own gidInfo instance is returned, now filled in by the native parse.
        if (data != null && data.length >= 8) {
            if (!nParseGidEntity(gidInfo.getHandle(), data, secureSeed, entropy)) {
                return null;
            }
            return gidInfo;
        }
        return null;
    }

    public boolean isValid() {
        // A channel of 0 counts as missing. For example, a channel code of 65536 becomes 0 after
        // the cast to short, which makes the wrapper invalid.
        if (!TextUtils.isEmpty(productKey) && !TextUtils.isEmpty(secureSeed) && channel != 0) {
            return true;
        }
        return false;
    }

    public byte[] buildEntity(GidInfo info) {
        return nBuildGidEntity(gidInfo.getHandle(), info.getHandle(), productKey, secureSeed, channel, entropy);
    }

    public boolean isDeviceChanged(GidInfo info) {
        return nCheckDeviceChanged(gidInfo.getHandle(), info.getHandle());
    }


    private static native boolean nParseGidEntity(long ptr, byte[] entityData, String secureSeed, byte[] entropy);

    private static native byte[] nBuildGidEntity(long ptr, long gidInfoPtr, String productKey, String secInfo, short channel, byte[] entropy);

    private static native boolean nCheckDeviceChanged(long nativePtr, long oldNativePtr);
}
