/*
 * VideoCallFragment.hideMaskList attaches this to the slide-down animation. Waiting for
 * onAnimationEnd keeps the list drawn while it slides.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the mask list once its slide-out animation ends.
 */
class HideMaskListAnimationListener implements Animation.AnimationListener {
    final VideoCallFragment fragment;

    HideMaskListAnimationListener(VideoCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // nothing
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE takes the list out of layout, so showMaskList sets it VISIBLE again before sliding
        // it in.
        fragment.maskList.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // nothing
    }
}
