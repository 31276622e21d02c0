/*
 * Switches the Xiaomi push channel on and off through XiaomiPush and logs each step. When no
 * registration id exists yet, turnOnPush registers using the app id and key from PushUtils. When
 * an id already exists, it passes that id to PushUtils.dispatchToken tagged with channel 2. In
 * both cases push is then enabled. init only logs the debug flag from the meta bundle.
 */
package com.renvozo.library.pushkit;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import unnamed.PushUtils;
import unnamed.XiaomiPush;

public class PushChannel2 {

    public static void init(Bundle metaInfo) {
        boolean isDebuggable = metaInfo.getBoolean("debug");
        PushUtils.getLogger().debug("XiaoMi Push isDebuggable " + isDebuggable);
    }

    public static void turnOnPush(Context context) {
        if (context == null) {
            PushUtils.getLogger().debug("turnOn2 Context is null");
            return;
        }

        PushUtils.getLogger().debug("XiaoMiPush On");

        String regId = XiaomiPush.getRegId(context);
        PushUtils.getLogger().debug("regId = " + regId);
        // An existing id is dispatched right away instead of registering again.
        if (TextUtils.isEmpty(regId)) {
            XiaomiPush.register(context, PushUtils.getXiaomiAppId(context), PushUtils.getXiaomiAppKey(context));
        } else {
            PushUtils.dispatchToken(context, regId, 2);
        }
        // Push is enabled on both branches, whether or not registration was needed.
        XiaomiPush.enable(context);
    }

    public static void turnOffPush(Context context) {
        if (context == null) {
            PushUtils.getLogger().debug("turnOn2 Context is null");
            return;
        }

        PushUtils.getLogger().debug("XiaoMiPush Off");

        XiaomiPush.disable(context);
    }

    public static void clearNotification(Context context) {
        PushUtils.getLogger().debug("XiaoMiPush clearNotification");
        XiaomiPush.clearNotification(context);
    }


}
