/*
 * Callback that WeakMessageHandler invokes for each message it handles.
 */
package unnamed;

import android.os.Message;

public interface MessageListener {

    public void onMessage(Message msg);
}
