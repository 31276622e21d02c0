/*
 * Hides the doodle surface when run, for the 100 ms delay posted by stopDoodle; it does nothing if
 * the surface has not been created.
 */
package unnamed;

import android.view.View;

class HideDoodleRunnable implements Runnable {
    final DoodlePlayer2 owner;

    HideDoodleRunnable(DoodlePlayer2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.doodleView != null) {
            owner.doodleView.setVisibility(View.INVISIBLE);
        }

    }
}
