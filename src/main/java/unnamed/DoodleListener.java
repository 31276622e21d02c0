/*
 * Callback set of the doodle surface in which every method has an empty default. Adding an event
 * here breaks no implementation, and a listener that overrides nothing ignores every event.
 */
package unnamed;

import android.view.MotionEvent;

/**
 * Told of a doodle surface's life and of the strokes drawn or played on it. Each listener
 * overrides the events it needs; the others do nothing.
 */
public interface DoodleListener {
    default void onSetup() {}
    default void onSurfaceCreated() {}
    default void onSurfaceChanged() {}
    default void onRendererCreated() {}
    default void onRendererSizeChanged() {}
    default void onReady() {}
    default void onStart() {}
    default void onPause() {}
    default void onStop() {}
    default void onError() {}
    default void onReset() {}
    default void onTap() {}
    default void onTouchDown() {}
    /**
     * The three touch callbacks are the only ones that carry data, the MotionEvent; every other
     * event arrives without arguments, so a listener learns only that it happened.
     */
    default void onTouch(MotionEvent event) {}
    default void onTouchEvent(MotionEvent event) {}
    default void onDoodleTouch(MotionEvent event) {}
    default void onDoodleStart() {}
    default void onDoodleEnd() {}
    default void onDoodlePause() {}
    default void onDoodleClear() {}
    default void onDoodleFinished() {}
    default void onStrokeStart() {}
    default void onStrokeEnd() {}
    default void onStrokeFinished() {}
    default void onLimitReached() {}
    default void onStateCleared() {}
    default void onContentChanged() {}
    default void onRedrawRequested() {}
    default void onDisplayStart() {}
    default void onDisplayFinish() {}
    default void onAnimationFinished() {}
    default void onPlayFinished() {}
}
