/*
 * Receives each Message that WeakMessageHandler2 handles while the callback is still referenced.
 */
package unnamed;

import android.os.Message;

public interface MessageCallback {
	void onMessage(Message msg);
}
