/*
 * Supplies ValueAnimatorCompat objects backed by framework ValueAnimators. getAnimator builds a
 * fresh float animator per call and wraps it. The wrapper forwards its controls straight to that
 * animator. It also rewraps listener callbacks so they report the wrapper rather than the
 * framework Animator, so code built on the compat interface never touches android.animation types.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.support.v4.animation.AnimatorListenerCompat;
import android.support.v4.animation.AnimatorUpdateListenerCompat;
import android.support.v4.animation.ValueAnimatorCompat;
import android.view.View;

/**
 * AnimatorProvider for API 12 and above: its animators run on android.animation.ValueAnimator.
 */
class AnimatorProviderImpl implements AnimatorProvider {

    @Override
    public ValueAnimatorCompat getAnimator() {
        // The animator runs from 0 to 1, so the animated value equals the animated fraction.
        // Duration stays at the framework default until setDuration is called.
        return new AnimatorWrapper(ValueAnimator.ofFloat(0f, 1f));
    }

    @Override
    public void animate(View target) {
    }

    /**
     * Adapter between the compat interface and the one framework ValueAnimator it holds for its
     * whole life.
     */
    static class AnimatorWrapper implements ValueAnimatorCompat {
        final ValueAnimator animator;

        AnimatorWrapper(ValueAnimator animator) {
            this.animator = animator;
        }

        @Override
        public void setTarget(View view) {
            animator.setTarget(view);
        }

        @Override
        public void addListener(final AnimatorListenerCompat listener) {
            // Each call adds a new framework listener, and only start, end and cancel are passed
            // on. Adding the same compat listener twice therefore delivers each event twice.
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Passes AnimatorWrapper.this, so listeners see the compat object they
                    // registered on.
                    listener.onAnimationStart(AnimatorWrapper.this);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    listener.onAnimationEnd(AnimatorWrapper.this);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    listener.onAnimationCancel(AnimatorWrapper.this);
                }
            });
        }

        @Override
        public void setDuration(long duration) {
            animator.setDuration(duration);
        }

        @Override
        public void start() {
            animator.start();
        }

        @Override
        public void cancel() {
            animator.cancel();
        }

        @Override
        public void addUpdateListener(AnimatorUpdateListenerCompat listener) {
            // Update events are routed through an AnimatorUpdateAdapter built from this wrapper
            // and the compat listener.
            animator.addUpdateListener(new AnimatorUpdateAdapter(this, listener));
        }

        @Override
        public float getAnimatedFraction() {
            // Because the values run from 0 to 1, this is also the animator's current value.
            return animator.getAnimatedFraction();
        }
    }
}
