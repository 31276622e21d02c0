/*
 * A one-shot layout listener that starts a Snackbar's entry once its view has been laid out.
 */
package unnamed;

import android.support.design.widget.Snackbar;
import android.view.View;

public class SnackbarShowListener implements View.OnLayoutChangeListener {

    final Snackbar snackbar;

    public SnackbarShowListener(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removed first so later layout passes do not run the show logic again.
        snackbar.getView().removeOnLayoutChangeListener(this);

        // A null shouldAnimate result would throw on unboxing.
        if ((Boolean) LibraryInternals.call(snackbar, "shouldAnimate")) {
            LibraryInternals.call(snackbar, "animateViewIn");
        } else {
            LibraryInternals.call(snackbar, "onViewShown");
        }
    }
}
