/*
 * Sends the user id under key_user_id with code 7 to the bound service. If no messenger is
 * connected when the task runs, the id is dropped.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;

class SendUserIdTask extends TaskExecutor.Task {
    final ServiceConnector connector;
    final String userId;

    SendUserIdTask(ServiceConnector connector, String userId) {
        this.connector = connector;
        this.userId = userId;
    }

    @Override
    protected void runTask() {
        if (connector.messenger != null) {
            try {
                Bundle data = new Bundle();
                // A null id is still sent, as a null string under the key.
                data.putString("key_user_id", userId);

                Message msg = Message.obtain();
                msg.what = 7;
                msg.setData(data);
                connector.messenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
