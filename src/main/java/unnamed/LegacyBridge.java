/*
 * Animates a value without platform animators by polling time on the shared main-looper handler.
 * start() stamps the clock and posts frameTask. Each frame in destroy() divides elapsed time by
 * duration into a linear 0–1 value, runs it through the interpolator into fraction, and notifies
 * the update callback, reposting every 10 ms until the value reaches 1. The int and float getters
 * map that one fraction onto whichever range was set.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.animation.Interpolator;

/**
 * ResourceLoader.Listener for devices below API 12: steps the value on the main looper every
 * 10 ms through DestroyTask, since there is no ValueAnimator.
 */
class LegacyBridge extends ResourceLoader.Listener {
    /**
     * Static and shared by all instances; cancel() removes only this instance's frameTask.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final int[] intValues = new int[2];
    private final float[] floatValues = new float[2];
    private final Runnable frameTask = new DestroyTask(this);
    private long startTime;
    private boolean running;
    private float fraction;
    private int duration = 200;
    private Interpolator interpolator;
    private ResourceLoader.Listener.Callback updateCallback;
    private ResourceLoader.Listener.EventCallback eventCallback;

    @Override
    void start() {
        // A second call while running neither restarts the clock nor fires onStart again.
        if (running) {
            return;
        }
        // The default is only filled in when none was set; destroy() reads the field each frame,
        // so a later setInterpolator still takes effect.
        if (interpolator == null) {
            interpolator = new android.view.animation.AccelerateDecelerateInterpolator();
        }
        running = true;
        fraction = 0f;
        startTime = SystemClock.uptimeMillis();
        if (eventCallback != null) {
            eventCallback.onStart();
        }
        HANDLER.postDelayed(frameTask, 10);
    }

    /**
     * One frame: works out the fraction from the time gone by, tells the update callback, and
     * posts the next frame until the end.
     */
    final void destroy() {
        if (!running) {
            return;
        }
        // Example: 50 ms in with duration 200 gives 0.25; a late frame is clamped to 1.
        float linear = (SystemClock.uptimeMillis() - startTime) / (float) duration;
        if (linear > 1f) {
            linear = 1f;
        }
        fraction = interpolator.getInterpolation(linear);
        if (updateCallback != null) {
            updateCallback.onLoaded();
        }
        // The final update is sent before running is cleared, so onEnd sees isRunning() return
        // false.
        if (linear >= 1f) {
            running = false;
            if (eventCallback != null) {
                eventCallback.onEnd();
            }
        } else {
            HANDLER.postDelayed(frameTask, 10);
        }
    }

    @Override
    boolean isRunning() {
        return running;
    }

    @Override
    void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    void addUpdateListener(ResourceLoader.Listener.Callback callback) {
        updateCallback = callback;
    }

    @Override
    void addListener(ResourceLoader.Listener.EventCallback callback) {
        eventCallback = callback;
    }

    @Override
    void setIntValues(int from, int to) {
        intValues[0] = from;
        intValues[1] = to;
    }

    @Override
    int getIntValue() {
        // Example: range 0 to 100 at fraction 0.5 gives 0 + round(50) = 50.
        return intValues[0] + Math.round(fraction * (intValues[1] - intValues[0]));
    }

    @Override
    void setFloatValues(float from, float to) {
        floatValues[0] = from;
        floatValues[1] = to;
    }

    @Override
    float getFloatValue() {
        return floatValues[0] + fraction * (floatValues[1] - floatValues[0]);
    }

    @Override
    void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    void cancel() {
        running = false;
        HANDLER.removeCallbacks(frameTask);
        if (eventCallback != null) {
            eventCallback.onCancel();
            eventCallback.onEnd();
        }
    }

    @Override
    float getAnimatedFraction() {
        return fraction;
    }

    @Override
    long getDuration() {
        return duration;
    }
}
