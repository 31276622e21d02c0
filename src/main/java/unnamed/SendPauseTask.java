/*
 * Executor task that sends a Message whose what code is 2 to the connector's messenger, and does
 * nothing while the messenger is null.
 */
package unnamed;

import android.os.Message;
import android.os.RemoteException;

class SendPauseTask extends TaskExecutor.Task {
    final ServiceConnector connector;

    SendPauseTask(ServiceConnector connector) {
        this.connector = connector;
    }

    @Override
    protected void runTask() {
        if (connector.messenger != null) {
            try {
                Message msg = Message.obtain(null, 2);
                connector.messenger.send(msg);
            } catch (RemoteException e) {
                // A failed send is only printed, so the message is lost.
                e.printStackTrace();
            }
        }
    }
}
