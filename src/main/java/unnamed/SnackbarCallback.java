package unnamed;

import android.support.design.widget.Snackbar;

/**
 * Bridges SnackbarManager callbacks to the Snackbar handler. Message 0 means show and message 1
 * means dismiss, with the event in arg1.
 */
public class SnackbarCallback implements SnackbarManager.Callback {

    final Snackbar snackbar;

    public SnackbarCallback(Snackbar sbar) {
        snackbar = sbar;
    }

    @Override
    public void show() {
        Snackbar.sHandler.sendMessage(Snackbar.sHandler.obtainMessage(0, snackbar));
    }

    @Override
    public void dismiss(int event) {
        Snackbar.sHandler.sendMessage(Snackbar.sHandler.obtainMessage(1, event, 0, snackbar));
    }
}
