/*
 * Holds the settings and message for one short toast, which is shown through the settings' context
 * when the runnable is run on the main thread.
 */
package unnamed;

import android.widget.Toast;

final class ToastRunnable implements Runnable {

    final AnalyticsSettings config;
    final String message;


    ToastRunnable(AnalyticsSettings context, String text) {
        this.config = context;
        this.message = text;
    }

    @Override
    public void run() {
        Toast.makeText(config.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
