/*
 * Runnable that shows a long-duration toast with the given message. It holds the Context until it
 * runs on the main thread.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

final class ToastTask implements Runnable {

    final Context context;
    final String message;

    ToastTask(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
