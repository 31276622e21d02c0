/*
 * Runnable that removes every pending callback and message from the KnockWallView's handler before
 * resetting the view, so no queued step runs after the reset.
 */
package unnamed;

import android.os.Handler;

import com.selravik.effects.animate.widget.KnockWallView;

public class KnockWallResetRunnable implements Runnable {
    final KnockWallView wallView;

    public KnockWallResetRunnable(KnockWallView wall) {
        wallView = wall;
    }

    @Override
    public void run() {
        Handler handler = KnockWallView.getHandler(wallView);

        handler.removeCallbacksAndMessages(null);

        wallView.reset();
    }
}
