/*
 * A thin facade over an animator implementation: every public method forwards to impl. Callbacks
 * registered here are wrapped together with this loader, because the public callback interfaces
 * take a ResourceLoader while impl's own take none.
 */
package unnamed;

import android.view.animation.Interpolator;

/**
 * Value animator that hands every call to a Listener: ValueAnimatorWrapper on API 12 and above,
 * LegacyBridge below. ViewElevationHelper.getHelper makes one.
 */
public class ResourceLoader {

    interface AnimatorUpdateCallback {
        void onAnimationUpdate(ResourceLoader animator);
    }

    interface StateListener {
        void onStart(ResourceLoader animator);

        void onEnd(ResourceLoader animator);

        void onCancel(ResourceLoader animator);
    }

    interface ViewHelperFactory {
        ResourceLoader create();
    }

    abstract static class Listener {

        interface Callback {
            void onLoaded();
        }

        interface EventCallback {
            void onStart();

            void onEnd();

            void onCancel();
        }

        abstract void start();

        abstract boolean isRunning();

        abstract void setInterpolator(Interpolator interpolator);

        abstract void addUpdateListener(Callback callback);

        abstract void addListener(EventCallback callback);

        abstract void setIntValues(int from, int to);

        abstract int getIntValue();

        abstract void setFloatValues(float from, float to);

        abstract float getFloatValue();

        abstract void setDuration(int duration);

        abstract void cancel();

        abstract float getAnimatedFraction();

        abstract long getDuration();
    }

    /**
     * The constructor is package-private, so instances come from within this package, for example
     * through ViewHelperFactory.create.
     */
    private final Listener impl;

    ResourceLoader(Listener impl) {
        this.impl = impl;
    }

    public void start() {
        impl.start();
    }

    public void addUpdateListener(AnimatorUpdateCallback callback) {
        // A null callback is ignored rather than wrapped, so impl never receives a wrapper around
        // null; addListener treats null the same way.
        if (callback != null) {
            impl.addUpdateListener(new DelegatingCallback(this, callback));
        }
    }

    public void addListener(StateListener listener) {
        if (listener != null) {
            impl.addListener(new CallbackForwarder(this, listener));
        }
    }

    public void setIntValues(int from, int to) {
        impl.setIntValues(from, to);
    }

    /**
     * Returns the animator's current int value, from the range set by setIntValues.
     */
    public int getOffset() {
        return impl.getIntValue();
    }

    public void setDuration(int duration) {
        impl.setDuration(duration);
    }

    public void cancel() {
        impl.cancel();
    }

    public float getAnimatedFraction() {
        return impl.getAnimatedFraction();
    }
}
