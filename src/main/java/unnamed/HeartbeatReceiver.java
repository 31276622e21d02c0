/*
 * Ignores the intent's contents and asks its HeartbeatManager to send one heartbeat for each
 * broadcast received.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the heartbeat alarm and sends a heartbeat.
 */
class HeartbeatReceiver extends BroadcastReceiver {

    final HeartbeatManager owner;

    HeartbeatReceiver(HeartbeatManager owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        owner.sendHeartbeat();
    }
}
