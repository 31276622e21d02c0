// Stand-in for Meizu push's PushManager (Meizu's push SDK, which no registry here serves). No
// Meizu push service runs on this machine, so registering and unregistering reach no server and
// no status ever comes back.
package com.meizu.cloud.pushsdk;

import android.content.Context;

public final class PushManager {

    private PushManager() {
    }

    public static void register(Context context, String appId, String appKey) {
    }

    public static void unRegister(Context context, String appId, String appKey) {
    }
}
