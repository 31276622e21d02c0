/*
 * Routes snackbar show and dismiss requests through one static Handler bound to the main looper.
 * The requests are handled on the UI thread whichever thread calls these methods.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.Snackbar;

public class SnackbarCallback {

    /** The library's SnackbarManager.Callback is package-private; this posts to SnackbarHandler. */
    static final Handler sHandler = new Handler(Looper.getMainLooper(), new SnackbarHandler());

    final Snackbar snackbar;

    public SnackbarCallback(Snackbar sbar) {
        snackbar = sbar;
    }

    /**
     * Message 0 carries the snackbar to show.
     */
    public void show() {
        sHandler.sendMessage(sHandler.obtainMessage(0, snackbar));
    }

    /**
     * Message 1 carries the snackbar, with the dismiss event in arg1.
     */
    public void dismiss(int event) {
        sHandler.sendMessage(sHandler.obtainMessage(1, event, 0, snackbar));
    }
}
