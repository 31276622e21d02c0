/*
 * Adapts an Android ValueAnimator to ResourceLoader.Listener by forwarding each call to the one
 * animator it owns. Update and lifecycle callbacks are wrapped in AnimationUpdateListener and
 * AnimationForwarder, each given this wrapper and the callback.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

class ValueAnimatorWrapper extends ResourceLoader.Listener {
    final ValueAnimator animator = new ValueAnimator();

    @Override
    public void start() {
        animator.start();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void setInterpolator(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    @Override
    public void addUpdateListener(final ResourceLoader.Listener.Callback callback) {
        animator.addUpdateListener(new AnimationUpdateListener(this, callback));
    }

    @Override
    public void addListener(final ResourceLoader.Listener.EventCallback callback) {
        animator.addListener(new AnimationForwarder(this, callback));
    }

    @Override
    public void setIntValues(int startValue, int targetValue) {
        animator.setIntValues(startValue, targetValue);
    }

    @Override
    public int getIntValue() {
        // The cast needs values set through setIntValues; after setFloatValues it throws
        // ClassCastException. getFloatValue needs the reverse.
        return (Integer) animator.getAnimatedValue();
    }

    @Override
    public void setFloatValues(float startValue, float targetValue) {
        animator.setFloatValues(startValue, targetValue);
    }

    @Override
    public float getFloatValue() {
        return (Float) animator.getAnimatedValue();
    }

    @Override
    public void setDuration(int durationMs) {
        // The int is widened to the long the animator takes, and ValueAnimator rejects a negative
        // duration with IllegalArgumentException.
        animator.setDuration(durationMs);
    }

    @Override
    public void cancel() {
        animator.cancel();
    }

    @Override
    public float getAnimatedFraction() {
        return animator.getAnimatedFraction();
    }

    @Override
    public long getDuration() {
        return animator.getDuration();
    }
}
