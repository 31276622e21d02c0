/*
 * Reads or writes one cached entry for the page, chosen by host. localstorageget starts a read
 * thread, and any other host starts a write thread. The reply is sent from that thread.
 */
package unnamed;

import android.net.Uri;

public class LocalStorageCommand extends BridgeCommand {

    @Override
    public boolean shouldRunAsync() {
        return false;
    }

    @Override
    public boolean execute() {
        boolean success = false;
        Uri parsedUri = getUri();
        if (parsedUri != null) {
            String host = parsedUri.getHost();
            if (host != null && "localstorageget".equals(host)) {
                success = true;
            }
            if (success) {
                String key = getParam("key");
                new LocalStorageGetThread(this, key).start();
            } else {
                String key = getParam("key");
                String data = getParam("value");
                new LocalStorageSetThread(this, key, data).start();
            }
            // Returns true as soon as a thread is started, before the value is read or written.
            success = true;
        }
        return success;
    }
}
