/*
 * The MaskVideoCallFragment variant of the slide-out listener. maskListView turns GONE only at
 * onAnimationEnd, so it stays visible while it moves away. Start and repeat events need no work.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides mask list only after animation completes.
 */
class HideOnAnimationEndListener implements Animation.AnimationListener {

    final MaskVideoCallFragment fragment;

    HideOnAnimationEndListener(MaskVideoCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // nothing
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.maskListView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // nothing
    }
}
