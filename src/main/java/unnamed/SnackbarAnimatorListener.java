/*
 * Drives a Snackbar's appearance animation. When the view animation starts, it plays the content
 * layout's entry animation; when it ends, it passes the snackbar to LibraryInternals.call with the
 * name onViewShown.
 */
package unnamed;

import android.support.design.widget.Snackbar;
import android.support.design.widget.SnackbarContentLayout;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class SnackbarAnimatorListener extends ViewPropertyAnimatorListenerAdapter
{
  final Snackbar snackbar;

  public SnackbarAnimatorListener(Snackbar snackbar) {
    this.snackbar = snackbar;
  }
  /**
   * The snackbar's view must have a SnackbarContentLayout as its first child, or the cast throws.
   * The content animates in after a 70 ms delay over 180 ms.
   */
  @Override
  public void onAnimationStart(View view) {
    ((SnackbarContentLayout) ((ViewGroup) this.snackbar.getView()).getChildAt(0)).animateContentIn(70, 180);
  }
  @Override
  public void onAnimationEnd(View view) {
    LibraryInternals.call(this.snackbar, "onViewShown");
  }

}
