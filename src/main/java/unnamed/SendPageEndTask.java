/*
 * Sends the page id under key_page_id with code 6 to the bound service. If no messenger is
 * connected when the task runs, the id is dropped rather than retried.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;

class SendPageEndTask extends TaskExecutor.Task {
    final ServiceConnector connector;
    final String pageId;

    SendPageEndTask(ServiceConnector connector, String pageId) {
        this.connector = connector;
        this.pageId = pageId;
    }

    @Override
    protected void runTask() {
        if(connector.messenger != null) {
            try {
                Bundle data = new Bundle();
                data.putString("key_page_id", pageId);

                Message msg = Message.obtain();
                msg.what = 6;
                msg.setData(data);
                connector.messenger.send(msg);
            } catch (RemoteException e) {
                // A failed send is only printed; the message is not resent.
                e.printStackTrace();
            }
        }
    }
}
