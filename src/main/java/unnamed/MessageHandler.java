/*
 * Passes each Message posted to a screen's handler to this one callback.
 */
package unnamed;

import android.os.Message;

/**
 * Receives the messages posted to a screen's handler.
 */
public interface MessageHandler {

    void handleMessage(Message msg);
}
