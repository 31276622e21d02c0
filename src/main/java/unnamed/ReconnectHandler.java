/*
 * Runs CoreSocketManager.reconnectToServer on this handler's looper when a message with what 2001
 * arrives; reconnectToServerDelayed posts it. Other messages are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class ReconnectHandler extends Handler {

    final CoreSocketManager owner;

    ReconnectHandler(CoreSocketManager owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 2001: // reconnect to server
                owner.reconnectToServer();
                break;

            default:
                //Do nothing;
                break;
        }
    }
}
