package unnamed;

import android.animation.ValueAnimator;

/**
 * Update listener that fires the callback's onLoaded on every animation frame, not once at the
 * end.
 */
class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ValueAnimatorWrapper owner;
    final ResourceLoader.Listener.Callback callback;

    AnimationUpdateListener(ValueAnimatorWrapper owner, ResourceLoader.Listener.Callback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        callback.onLoaded();
    }
}
