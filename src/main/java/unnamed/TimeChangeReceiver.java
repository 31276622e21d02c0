/*
 * A broadcast receiver that forwards every broadcast it gets to its HeartbeatManager's
 * onTimeChanged, without checking the intent's action or extras.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives changes of the system time or time zone, which upset the heartbeat alarm.
 */
class TimeChangeReceiver extends BroadcastReceiver {

    final HeartbeatManager owner;

    TimeChangeReceiver(HeartbeatManager owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        owner.onTimeChanged();
    }
}
