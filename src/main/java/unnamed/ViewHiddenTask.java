package unnamed;

import android.support.design.widget.Snackbar;

/**
 * Reports the snackbar view as hidden with code 3.
 */
class ViewHiddenTask implements Runnable {

    private final Snackbar snackbar;

    ViewHiddenTask(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    @Override
    public void run() {
        LibraryInternals.call(this.snackbar, "onViewHidden", 3);
    }
}
