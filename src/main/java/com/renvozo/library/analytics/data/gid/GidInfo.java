/*
 * Wraps a native record that holds a device identifier, its status, its update time and a binary
 * form, all reached through a native handle. A record is built either from a Base64 string of the
 * kind getBinaryData returns, or from an app context with its channel, optional device JSON and
 * two permission flags. While the handle is 0, each getter returns an empty string or 0. finalize
 * releases the native record.
 */
package com.renvozo.library.analytics.data.gid;

import android.Manifest;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;

import unnamed.AnalyticsContext;
import unnamed.PermissionUtils;

public class GidInfo {

    static {
        System.loadLibrary("ana-sdk");
    }

    /**
     * Handle to the native record. It stays 0 when the context constructor skips native setup, and
     * in that case every getter falls back to its empty value.
     */
    private long nativePtr;

    public GidInfo(String content) {
        // Null or empty content passes null to native code instead of decoding it. Flag 0 is
        // Base64.DEFAULT, the same flag getBinaryData encodes with, so a saved string can be
        // passed back here.
        nativePtr = nInitByEncodeBytes(TextUtils.isEmpty(content) ? null : Base64.decode(content, 0));
    }

    GidInfo(AnalyticsContext deviceInfo, @Nullable String deviceInfoJson) {
        // Without an AnalyticsContext or its Context, no native record is created and nativePtr
        // keeps its default of 0.
        if (deviceInfo != null && deviceInfo.getContext() != null) {
            String channel = deviceInfo.getChannel();
            Context context = deviceInfo.getContext();
            nativePtr = nInitByContext(context, channel, deviceInfoJson, PermissionUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE),
                    PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE));
        }
    }

    public String getId() {
        return nativePtr == 0 ? "" : nGetId(nativePtr);
    }

    public int getStatus() {
        return nativePtr == 0 ? 0 : nGetStatus(nativePtr);
    }

    public long getUpdateAt() {
        return nativePtr == 0 ? 0 : nGetUpdateAt(nativePtr);
    }

    public String getBinaryData() {
        if (nativePtr == 0) {
            return "";
        }
        byte[] bytes = nGetBinaryBytes(nativePtr);
        // A null or zero-length native result gives an empty string rather than an encoded empty
        // value.
        return bytes == null || bytes.length == 0 ? "" : android.util.Base64.encodeToString(bytes, android.util.Base64.DEFAULT);
    }

    long getHandle() {
        return nativePtr;
    }

    @Override
    protected void finalize() throws Throwable {
        if (nativePtr != 0) {
            // The value nDispose returns replaces the handle, and the guard above checks it before
            // disposing.
            nativePtr = nDispose(nativePtr);
        }
        super.finalize();
    }


    private static native long nInitByEncodeBytes(byte[] bytes);

    private static native long nInitByContext(Context context, String channel
            , String deviceInfoJson, boolean hasReadPhoneStatePermission, boolean hasAccessWifiStatePermission);

    private static native int nDispose(long ptr);

    private static native String nGetId(long ptr);

    private static native int nGetStatus(long ptr);

    private static native long nGetUpdateAt(long ptr);

    private static native byte[] nGetBinaryBytes(long ptr);

}
