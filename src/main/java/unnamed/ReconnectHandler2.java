/*
 * Runs its work on the looper passed in, not on the sender's thread. The owner's own context goes
 * to onNetworkStateChanged, and messages with any other what are dropped.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * ReconnectManager's handler: 0x3eb tries to reconnect, 0x3ea looks at the changed network.
 */
class ReconnectHandler2 extends Handler {

    final ReconnectManager owner;

    ReconnectHandler2(ReconnectManager owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0x3eb:
                owner.tryReconnect();
                break;
            case 0x3ea:
                owner.onNetworkStateChanged(owner.context);
                break;
            default:
                break;
        }
    }
}
