/*
 * Starts OfflineService whenever a broadcast it is registered for arrives; the incoming intent's
 * contents are ignored.
 */
package com.renvozo.shanliao.app.common.offline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OfflineReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent i = new Intent(context, OfflineService.class);
        context.startService(i);
    }
}
