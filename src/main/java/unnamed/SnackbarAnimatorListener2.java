/*
 * Animation listener for hiding a Snackbar. When the view animation starts, it animates the
 * content layout out over 180 ms with no delay. When the animation ends, it hands the Snackbar,
 * the name "onViewHidden" and the stored reason to LibraryInternals.call.
 */
package unnamed;

import android.support.design.widget.Snackbar;
import android.support.design.widget.SnackbarContentLayout;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class SnackbarAnimatorListener2 extends ViewPropertyAnimatorListenerAdapter {
    final Snackbar snackbar;
    /**
     * Reason code passed along when the hide animation ends.
     */
    final int hideReason;

    public SnackbarAnimatorListener2(Snackbar snackbar, int hideReason) {
        this.snackbar = snackbar;
        this.hideReason = hideReason;
    }

    @Override
    public void onAnimationStart(View view) {
        ((SnackbarContentLayout) ((ViewGroup) this.snackbar.getView()).getChildAt(0)).animateContentOut(0, 180);
    }

    @Override
    public void onAnimationEnd(View view) {
        LibraryInternals.call(this.snackbar, "onViewHidden", hideReason);
    }
}
