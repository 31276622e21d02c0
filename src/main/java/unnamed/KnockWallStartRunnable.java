/*
 * Runnable whose run calls KnockWallView.endEffect on the wall view given at construction.
 */
package unnamed;

import com.selravik.effects.animate.widget.KnockWallView;

public class KnockWallStartRunnable implements Runnable {
    final KnockWallView wallView;

    public KnockWallStartRunnable(KnockWallView wall) {
        wallView = wall;
    }

    @Override
    public void run() {
        KnockWallView.endEffect(wallView);
    }
}
