/*
 * Starts the captured AnimationDrawable when run, so the start can be deferred, for example by
 * posting this runnable.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;

class StartAnimationRunnable2 implements Runnable {
    final MaskVideoCallFragment presenter;
    final AnimationDrawable animation;

    StartAnimationRunnable2(MaskVideoCallFragment presenter, AnimationDrawable animation) {
        this.presenter = presenter;
        this.animation = animation;
    }

    @Override
    public void run() {
        animation.start();
    }
}
