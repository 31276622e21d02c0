/*
 * Click listener for a Snackbar action. It runs the wrapped listener first and only then asks
 * LibraryInternals to call the snackbar's dispatchDismiss with 1.
 */
package unnamed;

import android.support.design.widget.Snackbar;
import android.view.View;

public class SnackbarActionClickListener implements View.OnClickListener {
    final Snackbar snackbar;
    final View.OnClickListener listener;

    public SnackbarActionClickListener(Snackbar sbar, View.OnClickListener l){
        this.snackbar = sbar;
        this.listener = l;
    }

    @Override
    public void onClick(View view) {
        listener.onClick(view);
        // Now dismiss the Snackbar
        LibraryInternals.call(snackbar, "dispatchDismiss", 1);
    }
}
