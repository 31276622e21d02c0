/*
 * Registers or unregisters Meizu push using the app id and key that PushUtils reads from the
 * MEIZU_APP_ID and MEIZU_APP_KEY meta entries. PushManager is given the integer id converted to a
 * string. init only logs the debug flag.
 */
package com.renvozo.library.pushkit;

import android.content.Context;
import android.os.Bundle;

import com.meizu.cloud.pushsdk.PushManager;

import unnamed.PushUtils;

public class PushChannel7 {



    public static void init(Bundle metaInfo) {
        boolean isDebuggable = metaInfo.getBoolean("debug");
        PushUtils.getLogger().debug("Meizu Push isDebuggable " + isDebuggable);
    }

    public static void turnOnPush(Context context) {
        if (context == null) {
            PushUtils.getLogger().debug("turnOn7 Context is null");
            return;
        }
        PushUtils.getLogger().debug("MeizuPush On");

        int appId = PushUtils.getMetaInt(context, "MEIZU_APP_ID");
        String appKey = PushUtils.getMetaString(context, "MEIZU_APP_KEY");
        // The key is masked in the log, which shows only whether it is null.
        PushUtils.getLogger().debug("appId=" + appId + " appKey=" + (appKey == null ? "null" : "***"));
        PushManager.register(context, Integer.toString(appId), appKey);
    }

    public static void turnOffPush(Context context) {
        if (context == null) {
            PushUtils.getLogger().debug("turnOn7 Context is null");
            return;
        }
        PushUtils.getLogger().debug("MeizuPush Off");

        // The id and key are read again rather than kept from turnOnPush, so turning off does not
        // depend on an earlier turnOnPush call.
        int appId = PushUtils.getMetaInt(context, "MEIZU_APP_ID");
        String appKey = PushUtils.getMetaString(context, "MEIZU_APP_KEY");
        PushManager.unRegister(context, Integer.toString(appId), appKey);
    }


}
