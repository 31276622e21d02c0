/*
 * Every playback call has a default that forwards down a chain ending in an empty hook, so an
 * implementation overrides only the hooks it needs. By default release, finish and reset all end
 * in stop, and pause and resume go straight to their own empty hooks.
 */
package unnamed;

/**
 * A view that plays an animated text effect. The text, its base size, the repeat mode and the
 * listener are each view's own; the playback steps chain to hooks that a view overrides where it
 * has work to do: start -> startAnimation -> onStart -> startEffect, and likewise for stop, pause,
 * resume and release.
 */
public interface EffectView {

    int getEffectId();

    void setEffectText(String text);

    String getEffectText();

    void setTextBaseSize(float size);

    void setRepeatMode(boolean repeat);

    void setAnimatorListener(EffectAnimatorListener3 listener);

    /**
     * Views without a size or duration keep these defaults: getters return 0, and the setters
     * ignore the value.
     */
    default float getTextBaseSize() {
        return 0;
    }

    default void setDuration(int duration) {
    }

    default int getDuration() {
        return 0;
    }

    default void setForImage(boolean forImage) {
    }

    default void start() {
        startAnimation();
    }

    default void startAnimation() {
        onStart();
    }

    default void onStart() {
        startEffect();
    }

    default void startEffect() {
    }

    default void stop() {
        stopAnimation();
    }

    default void stopAnimation() {
        onStop();
    }

    default void onStop() {
        stopEffect();
    }

    default void stopEffect() {
    }

    default void pause() {
        onPause();
    }

    default void onPause() {
    }

    default void resume() {
        resumeEffect();
    }

    default void resumeEffect() {
    }

    /** Ends the effect for good; the view is not started again. */
    default void release() {
        onRelease();
    }

    default void onRelease() {
        releaseEffect();
    }

    /**
     * By default releasing only stops the effect, so a view that holds resources has to override
     * releaseEffect or onRelease.
     */
    default void releaseEffect() {
        stop();
    }

    /** Plays the effect to its end state at once. */
    default void finish() {
        finishAnimation();
    }

    /**
     * The default finish only stops; a view that has to show its end frame overrides this.
     */
    default void finishAnimation() {
        stop();
    }

    /** Back to the state before the first start. */
    default void reset() {
        resetAnimation();
    }

    default void resetAnimation() {
        stop();
    }
}
