/*
 * When the animation ends, calls the Snackbar's onViewHidden with the stored event code through
 * LibraryInternals.call, naming the method as a string. Start and repeat callbacks do nothing.
 */
package unnamed;

import android.support.design.widget.Snackbar;
import android.view.animation.Animation;

public class SnackbarAnimationListener implements Animation.AnimationListener {

        public SnackbarAnimationListener(Snackbar snackbar, int event) {
            this.snackbar = snackbar;
            this.event = event;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            LibraryInternals.call(snackbar, "onViewHidden", event);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        final Snackbar snackbar;
        final int event;
    }
