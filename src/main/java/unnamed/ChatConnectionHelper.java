/*
 * A static wrapper that passes the context to CoreServiceLauncher.launch and does nothing else.
 */
package unnamed;

import android.content.Context;

/**
 * Opens the chat connection: starts the IM core service and binds to it.
 */
public class ChatConnectionHelper {

    public static void connect(Context context) {
        CoreServiceLauncher.launch(context);
    }
}
