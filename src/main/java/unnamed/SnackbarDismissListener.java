package unnamed;

import android.support.design.widget.Snackbar;
import android.support.design.widget.SwipeDismissBehavior;
import android.view.View;

/**
 * Couples swipe dismissal with the snackbar manager's timeout, so a snackbar being dragged is not
 * closed by its timer.
 */
public class SnackbarDismissListener implements SwipeDismissBehavior.OnDismissListener {
    final Snackbar snackbar;

    public SnackbarDismissListener(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    @Override
    public void onDismiss(View view) {
        // The view is hidden before the dismiss is dispatched, so it does not stay on screen while
        // the dismiss is processed.
        view.setVisibility(View.GONE);
        LibraryInternals.call(snackbar, "dispatchDismiss", 0);
    }

    @Override
    public void onDragStateChanged(int state) {
        switch (state) {
            case SwipeDismissBehavior.STATE_DRAGGING:
            case SwipeDismissBehavior.STATE_SETTLING:
                // If the view is being dragged or settling, pause the timeout
                manager("pauseTimeout");
                break;
            case SwipeDismissBehavior.STATE_IDLE:
                // If the view has been released and is idle, restart the timeout
                manager("restoreTimeoutIfPaused");
                break;
        }
    }

    /** Calls the library's SnackbarManager with the snackbar's manager callback. */
    private void manager(String method) {
        Object manager = LibraryInternals.call(LibraryInternals.type("android.support.design.widget.SnackbarManager"), "getInstance");
        LibraryInternals.call(manager, method, LibraryInternals.get(snackbar, "managerCallback"));
    }
}
